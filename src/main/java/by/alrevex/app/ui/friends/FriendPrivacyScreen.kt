package by.alrevex.app.ui.friends

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import by.alrevex.app.domain.friends.FriendsError
import by.alrevex.app.ui.components.TagliButton
import by.alrevex.app.ui.components.networkErrorText
import by.alrevex.app.ui.components.serverErrorText
import by.alrevex.app.ui.settings.SettingsPage
import by.alrevex.app.ui.settings.SettingsSection
import by.alrevex.app.ui.settings.SwitchRow
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

/** «Что видят друзья»: четыре переключателя приватности и список заблокированных. */
@Composable
fun FriendPrivacyScreen(
    onBack: () -> Unit,
    viewModel: FriendPrivacyViewModel = hiltViewModel(),
) {
    val s by viewModel.uiState.collectAsStateWithLifecycle()
    SettingsPage("Что видят друзья", onBack) {
        val privacy = s.privacy
        val error = s.error
        when {
            privacy != null -> SettingsSection("ДРУЗЬЯ ВИДЯТ") {
                SwitchRow("Прогресс", "процент от нормы", privacy.shareProgress) { v -> viewModel.update { it.copy(shareProgress = v) } }
                SwitchRow("Калории", "съедено и норма", privacy.shareCalories) { v -> viewModel.update { it.copy(shareCalories = v) } }
                SwitchRow("Приёмы пищи", "сколько раз за день", privacy.shareMealCount) { v -> viewModel.update { it.copy(shareMealCount = v) } }
                SwitchRow("Блюда", "что именно на этикетках", privacy.shareDishes) { v -> viewModel.update { it.copy(shareDishes = v) } }
            }
            s.loading -> Text("загружаю…", style = TagliType.caption, color = TagliColors.inkSoft)
            else -> {}
        }
        // A failed save rolls the switches back and shows the reason here; a failed load offers a retry.
        if (error != null) {
            Text(errorText(error), style = TagliType.body, color = TagliColors.warnText)
            if (privacy == null) TagliButton(onClick = viewModel::load) { Text("Повторить") }
        }
        SettingsSection("ЗАБЛОКИРОВАННЫЕ") {
            val blocked = s.blocked
            when {
                blocked == null -> Text("загружаю…", style = TagliType.caption, color = TagliColors.inkSoft)
                blocked.isEmpty() -> Text("Никого нет", style = TagliType.bodySmall, color = TagliColors.inkSoft)
                else -> blocked.forEach { user ->
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text(user.displayName ?: "Без имени", Modifier.weight(1f), style = TagliType.body, color = TagliColors.ink)
                        TextButton(onClick = { viewModel.unblock(user.userId) }, enabled = s.unblocking == null) {
                            Text("Разблокировать")
                        }
                    }
                }
            }
        }
    }
}

private fun errorText(error: FriendsError): String = when (error) {
    FriendsError.Network -> networkErrorText()
    is FriendsError.Server -> serverErrorText(error.code)
    FriendsError.Unauthorized -> "Сессия истекла. Войди заново"
    is FriendsError.Rejected -> "Не получилось сохранить"
}
