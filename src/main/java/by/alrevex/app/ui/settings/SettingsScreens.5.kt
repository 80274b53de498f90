package by.alrevex.app.ui.settings

import android.Manifest
import android.app.TimePickerDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import by.alrevex.app.domain.settings.NotebookSettings
import by.alrevex.app.ui.components.TagliOutlinedButton
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType
import java.time.LocalTime

@Composable
private fun ColumnScope.RulesPresetsSection(
    model: NotebookSettingsViewModel,
    state: State<SettingsUiState>,
) {
    Text("Друзья на полке", style = TagliType.bodySmall, color = TagliColors.inkSoft)
    // The first value of each pair is the preset id passed to the model; "STREAK" is shown while
    // friend privacy is still null.
    Segmented(
        options = listOf("DISHES_NUMBERS" to "Блюда и цифры", "DISHES" to "Только блюда", "STREAK" to "Серию", "NOTHING" to "Ничего"),
        selected = state.value.friendPrivacy?.preset() ?: "STREAK",
        onSelect = { model.updateFriendPreset(it) },
    )

    Text("Семья на холодильнике", style = TagliType.bodySmall, color = TagliColors.inkSoft)
    // The family row has no "STREAK" option, and falls back to "DISHES" when no family privacy is
    // loaded.
    Segmented(
        options = listOf("DISHES_NUMBERS" to "Блюда и цифры", "DISHES" to "Только блюда", "NOTHING" to "Ничего"),
        selected = state.value.familyPrivacy?.preset() ?: "DISHES",
        onSelect = { model.updateFamilyPreset(it) },
    )
}

@Composable
private fun ColumnScope.RulesReminderSection(
    model: NotebookSettingsViewModel,
    context: android.content.Context,
    state: State<NotebookSettings>,
) {
    SwitchRow(
        label = "Вибрация в конце печати",
        checked = state.value.signals.haptics,
        onChanged = { e -> model.update { it.copy(signals = it.signals.copy(haptics = e)) } },
    )

    Text("Напомнить записать еду", style = TagliType.bodySmall, color = TagliColors.inkSoft)
    state.value.signals.reminders.forEach { reminder ->
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(reminder, style = TagliType.number, color = TagliColors.ink, modifier = Modifier.weight(1f))
            // Removes by the "HH:mm" string shown in this row.
            TextButton(onClick = { model.removeReminder(reminder) }) { Text("снять") }
        }
    }
    // At most three reminders: once three exist, the add button and its permission launcher are
    // not composed.
    if (state.value.signals.reminders.size < 3) {
        // Opens a 24-hour time picker preset to 13:00 and stores the chosen time as "HH:mm".
        val addReminderAt = {
            val time = LocalTime.of(13, 0)
            TimePickerDialog(
                context,
                { _, hour, minute -> model.addReminder(String.format("%02d:%02d", hour, minute)) },
                time.hour,
                time.minute,
                true,
            ).show()
        }

        // Notifications need POST_NOTIFICATIONS on Android 13+; ask for it before
        // opening the time picker.
        val permissionLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { granted ->
            if (granted) addReminderAt()
            else Toast.makeText(
                context,
                "Без разрешения на уведомления напоминания не придут. Включить можно в настройках телефона.",
                Toast.LENGTH_LONG,
            ).show()
        }
        // On API levels below 33 there is no runtime notification permission, so the picker opens
        // directly, as it does when the permission is already granted.
        TagliOutlinedButton(
            onClick = {
                val needsPrompt = Build.VERSION.SDK_INT >= 33 &&
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS,
                    ) != PackageManager.PERMISSION_GRANTED
                if (needsPrompt) {
                    // The picker opens only from the launcher callback after a grant; a denial
                    // shows the toast and adds nothing.
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    addReminderAt()
                }
            },
        ) { Text("Добавить напоминание") }
    }
    Text(
        "Не напомнит, если за последние два часа уже была запись.",
        style = TagliType.caption,
        color = TagliColors.inkSoft,
    )
}
