package by.alrevex.app.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Asks before repeating a logged meal. The caller decides what confirming and dismissing do; this
 * dialog only reflects the state it is given.
 */
@Composable
private fun RepeatConfirmDialog(
    state: RepeatDialogState,
    isToday: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Both buttons are disabled while state.inProgress, so a repeat already under way can't be
    // started again or cancelled from a button.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm, enabled = !state.inProgress) {
                Text(if (state.inProgress) "Вклеиваю…" else "Повторить")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = !state.inProgress) { Text("Отмена") }
        },
        title = { Text("Повторить эту еду?") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Calories are rounded to whole kcal for display, e.g. 412.6 shows as 413.
                Text("${state.title} · ${state.entry.totals.caloriesKcal.roundToInt()} ккал")
                // The copy always lands on today; when another day is shown, say so.
                val intent = if (isToday) {
                    "Такая же этикетка вклеится в сегодняшний день с текущим временем."
                } else {
                    "Такая же этикетка вклеится в сегодняшний день, а не в этот."
                }
                Text(
                    intent,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // Only a non-null error adds a line, shown under the meal details.
                state.error?.let {
                    Text(
                        it,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        },
    )
}
