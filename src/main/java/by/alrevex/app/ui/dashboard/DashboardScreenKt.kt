package by.alrevex.app.ui.dashboard

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.key
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import by.alrevex.app.R
import by.alrevex.app.domain.diary.Diary
import by.alrevex.app.domain.food.DeleteEntryError
import by.alrevex.app.domain.tip.Tip
import by.alrevex.app.ui.coach.CoachMark
import by.alrevex.app.ui.coach.coachTarget
import by.alrevex.app.ui.components.networkErrorText
import by.alrevex.app.ui.components.serverErrorText

import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

@Composable
private fun PlateWithTip(diary: Diary, tip: Tip?, onTearTip: () -> Unit) {
    // zIndex lets the note draw over siblings that come after this box in its parent.
    BoxWithConstraints(modifier = Modifier.fillMaxWidth().zIndex(1f)) {
        PlateSection(diary = diary)
        if (tip != null) {
            // Vertical anchor of the note, scaled from a 390 dp wide layout.
            val stickyWidthDp = maxWidth * 170f / 390f
            val density = LocalDensity.current
            val stickyWidthPx = with(density) { stickyWidthDp.toPx() }
            // Starts at 0, so until the first measure the note sits at the full anchor. Example:
            // 390 dp width gives a 170 dp anchor, 340 px at density 2; a 200 px note then sits at
            // 340 - 100 = 240 px, and an 800 px note clamps to 0.
            var stickyHeightPx by remember { mutableIntStateOf(value = 0) }
            // Keying on the tip id discards the note's remembered state when a different tip
            // arrives, so nothing from the torn note carries over.
            key(tip.id) {
                StickyNote(
                    tip = tip,
                    onTear = onTearTip,
                    modifier = Modifier
                        .align(alignment = Alignment.TopCenter)
                        .offset {
                            // Centre the note on the anchor, but never above the top edge.
                            IntOffset(
                                x = 0,
                                y = (stickyWidthPx - stickyHeightPx / 2f).roundToInt().coerceAtLeast(0),
                            )
                        }
                        .onSizeChanged { size ->
                            stickyHeightPx = size.height
                        }
                        .coachTarget(CoachMark.STICKY),
                )
            }
        }
    }
}

@Composable
private fun DeleteConfirmDialog(
    state: DeleteDialogState,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm, enabled = !state.isDeleting) {
                Text(text = "Удалить")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = "Отмена")
            }
        },
        title = {
            Text(text = "Удалить запись?")
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(text = "${mealLabel(state.mealType)} · ${state.caloriesKcal} ккал")
                Text(
                    text = "Запись исчезнет из дневника, калории пересчитаются. Отменить это действие нельзя.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                val error = state.error
                if (error != null) {
                    Text(
                        text = when (error) {
                            DeleteEntryError.Network -> networkErrorText()
                            DeleteEntryError.Unauthorized -> "Сессия истекла, нужно войти заново"
                            is DeleteEntryError.Server -> serverErrorText(error.code)
                        },
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.error,
                    )
                }
            }
        },
    )
}

/**
 * Any action not listed falls back to the long-press icon.
 */
private fun gestureIcon(action: String): Int = when (action) {
    "EDIT" -> R.drawable.ic_edit
    "REPEAT" -> R.drawable.ic_repeat
    "PRESET" -> R.drawable.ic_stamp
    "DELETE" -> R.drawable.ic_trash
    else -> R.drawable.ic_long_press
}

// Fades in the actions revealed by a drag towards the end.
private fun applyStartActionsAlpha(
    move: Animatable<Float, AnimationVector1D>,
    maxDrag: Float,
    layer: GraphicsLayerScope,
): Unit {
    // Fraction of the full drag. Example: move 60 with maxDrag 120 gives alpha 0.5; negative moves
    // clamp to 0.
    val w = move.value / maxDrag
    layer.alpha = w.coerceIn(minimumValue = 0f, maximumValue = 1f)
    Unit
}

// Fades in the actions revealed by a drag towards the start.
private fun applyEndActionsAlpha(
    move: Animatable<Float, AnimationVector1D>,
    maxDrag: Float,
    layer: GraphicsLayerScope,
): Unit {
    // Negated because drags towards the start have negative values. Example: move -30 with maxDrag
    // 120 gives alpha 0.25.
    val w = -move.value / maxDrag
    layer.alpha = w.coerceIn(minimumValue = 0f, maximumValue = 1f)
    Unit
}

/**
 * Rounds the drag to whole pixels and never moves the content vertically.
 */
private fun swipeContentOffset(move: Animatable<Float, AnimationVector1D>, it: Density): IntOffset = IntOffset(x = move.value.roundToInt(), y = 0)
