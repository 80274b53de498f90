package by.alrevex.app.ui.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import by.alrevex.app.ui.components.TagliButton
import by.alrevex.app.ui.cover.ColorRow
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

@Composable
fun FamilySettingsScreen(
    onBack: () -> Unit,
    onOpenFridge: () -> Unit,
    viewModel: NotebookSettingsViewModel = hiltViewModel(),
) {
    // Collection pauses while the screen is below STARTED, so updates arrive only while it is
    // visible.
    val state by viewModel.state.collectAsStateWithLifecycle()
    MessageToast(state.message, viewModel::consumeMessage)
    SettingsPage("Семья", onBack) {
        SettingsSection(
            "МОЯ ЗАКЛАДКА",
            "Этим цветом твоя закладка торчит из блокнотов семьи и магнит на холодильнике.",
        ) {
            // Until the profile has loaded, the row shows colour value 0 as selected.
            ColorRow(
                TagliColors.tabFamily,
                state.profile?.bookmarkColor ?: 0,
                "Цвет закладки",
                viewModel::setBookmarkColor,
            )
        }
        SettingsSection(
            "ЧТО ВИДИТ СЕМЬЯ",
            "По умолчанию — только блюда: холодильник для покупок, а не для контроля.",
        ) {
            // Each pair is key to label: the key is what preset() is matched against and what
            // setFamilyPreset receives, the Russian text is only what is shown.
            val opts = listOf(
                "DISHES_NUMBERS" to "Блюда и цифры",
                "DISHES" to "Только блюда",
                "NOTHING" to "Ничего",
            )
            // Без настроек приватности показываем вариант по умолчанию — только блюда.
            Segmented(opts, state.familyPrivacy?.preset() ?: "DISHES", viewModel::setFamilyPreset)
        }
        SettingsSection("ХОЛОДИЛЬНИК") {
            Text(
                "Кто что ел сегодня, список «Купить», приглашение в семью и управление.",
                color = TagliColors.ink,
                style = TagliType.body,
            )
            TagliButton(onOpenFridge) {
                Text("Открыть холодильник")
            }
        }
    }
}
