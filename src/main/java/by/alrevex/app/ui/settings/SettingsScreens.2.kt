package by.alrevex.app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import by.alrevex.app.domain.settings.CountingSettings
import by.alrevex.app.domain.settings.dayStartLabel
import by.alrevex.app.ui.components.TagliButton
import by.alrevex.app.ui.components.TagliOutlinedButton
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

@Composable
fun CountingScreenBody(
    settings: CountingSettings,
    model: NotebookSettingsViewModel,
    state: State<SettingsUiState>,
    editingTargets: MutableState<Boolean>,
    ratioState: State<Boolean>,
) {
    // Profile may be null; checks use `== true` and `!= true`, so with no profile the adult view
    // shows, editable and labelled as the formula norm.
    val profile = countingState(state).profile
    SettingsSection(
        title = "ЦИФРЫ",
        hint = "«Без цифр» — тарелка показывает долю дня словами, а этикетка печатается без таблицы.",
    ) {
        Segmented(
            options = listOf(
                "EXACT" to "Точно",
                "ROUNDED" to "Округлённо",
                "NONE" to "Без цифр",
            ),
            current = settings.numbers,
            onSelect = { v -> model.update { it.copy(counting = it.counting.copy(numbers = v)) } },
        )
    }
    SettingsSection(
        title = "НОРМА",
        hint = if (profile?.minor == true) "До 18 лет норма не задаётся — блокнот показывает, что съедено, без лимитов."
        else "По формуле норма пересчитывается сама при смене веса и цели. Своя — остаётся, пока не вернёшь расчёт.",
    ) {
        Text(
            text = if (profile?.targetsManual == true) "Своя норма" else "По формуле (Миффлин — Сан-Жеор)",
            color = TagliColors.ink, style = TagliType.body,
        )
        // Under 18 the norm cannot be edited, so the buttons are hidden.
        if (profile?.minor != true) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Only sets the caller's flag to open the editor; this screen never resets it.
                TagliButton(onClick = { editingTargets.value = true }) {
                    Text("ИЗМЕНИТЬ НОРМУ")
                }
                if (profile?.targetsManual == true) {
                    // Shown only while the norm is manual; passes null for all four targets.
                    TagliOutlinedButton(onClick = { model.setTargets(null, null, null, null) }) {
                        Text("ПЕРЕСЧИТАТЬ ПО ФОРМУЛЕ")
                    }
                }
            }
        }
    }
    SettingsSection(
        title = "ГРАНИЦА ДНЯ",
        hint = "Сутки начинаются в " + dayStartLabel(profile?.dayStartMinutes ?: settings.dayStartMinutes) +
            ". Записи до границы относятся ко вчера, и утренний листок готовится в это время.",
    ) {
        daySection(profile, settings, model, this)
    }
    SettingsSection(title = "ЧТО ПЕЧАТАТЬ НА ЭТИКЕТКЕ") {
        plateSection(settings, model, this)
    }
    SettingsSection(
        title = "ПЕЧАТЬ ПО УМОЛЧАНИЮ",
        hint = "«Дотошно» переспрашивает про масло, соус и порцию — входит в премиум.",
    ) {
        defaultsSection(settings, model, this)
    }
    SettingsSection(title = "РАСКЛАДКА ЭТИКЕТОК") {
        ratioSection(model, ratioState, this)
    }
}
