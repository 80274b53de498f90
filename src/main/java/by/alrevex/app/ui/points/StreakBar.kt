/*
 * Draws a seven-cell capsule bar showing streak progress and computes how many of those cells are
 * lit. Each cell's state is chosen from its index against the filled count and the pending flag,
 * then painted on its own Canvas. The result of filledCells, always 0 to STREAK_PERIOD, matches
 * StreakBar's filled parameter.
 */
package by.alrevex.app.ui.points

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/**
 * Sets both the number of drawn cells and the modulus in filledCells.
 */
const val STREAK_PERIOD = 7

/**
 * Streak progress bar: [STREAK_PERIOD] cells. [filled] cells are already done
 * (primary); if [todayPending], the cell right after them is drawn as a
 * tertiary outline instead.
 */
@Composable
fun StreakBar(
        filled: Int,
        todayPending: Boolean,
        modifier: Modifier = Modifier,
) {
    // Colors are read here because the Canvas draw lambda is not composable and cannot read
    // MaterialTheme.
    val primary = MaterialTheme.colorScheme.primary
    val tertiary = MaterialTheme.colorScheme.tertiary
    val track = MaterialTheme.colorScheme.surfaceVariant
    // Screen readers get the whole row as this single description instead of seven separate cells.
    val seriesDescription =
            "Серия: $filled из $STREAK_PERIOD дней до премии"
    Row(
            modifier = modifier
                .fillMaxWidth()
                .height(12.dp)
                .semantics { contentDescription = seriesDescription },
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
    ) {
        for (i in 0 until STREAK_PERIOD) {
            // With filled 3 and todayPending, cells 0–2 are done, cell 3 is pending and 4–6 are
            // empty; a filled value of 7 or more leaves no cell pending.
            val state = when {
                i < filled -> CellState.DONE
                i == filled && todayPending -> CellState.PENDING
                else -> CellState.EMPTY
            }
            // weight(1f) gives the seven cells equal widths after the 4dp gaps.
            Canvas(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .height(12.dp),
            ) {
                val capsule = CornerRadius(size.height / 2f)
                when (state) {
                    CellState.DONE ->
                        drawRoundRect(color = primary, cornerRadius = capsule)
                    CellState.PENDING -> {
                        // A stroke is centred on its path, so the inset of half the stroke keeps
                        // the outline inside the cell.
                        val stroke = size.height * 0.22f
                        drawRoundRect(
                                color = tertiary,
                                topLeft = Offset(stroke / 2f, stroke / 2f),
                                size = Size(size.width - stroke, size.height - stroke),
                                cornerRadius = capsule,
                                style = Stroke(width = stroke),
                        )
                    }
                    CellState.EMPTY ->
                        drawRoundRect(color = track, cornerRadius = capsule)
                }
            }
        }
    }
}

/**
 * How many of the [STREAK_PERIOD] streak cells are lit. When [todayCounted] is
 * set, today's day is excluded from [currentStreak] first.
 * - effective streak `<= 0` -> 0
 * - effective streak a multiple of 7 -> 7
 * - otherwise -> effective streak `% 7`
 */
internal fun filledCells(currentStreak: Int, todayCounted: Boolean): Int {
    // Streak 14 counted today gives 13, so 6 cells; uncounted gives 14, remainder 0, so a full
    // week shows 7 cells, not 0.
    val effectiveStreak = if (todayCounted) currentStreak - 1 else currentStreak
    if (effectiveStreak <= 0) return 0
    val rem = effectiveStreak % STREAK_PERIOD
    return if (rem == 0) STREAK_PERIOD else rem
}
