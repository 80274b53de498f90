/*
 * Keeps each coach mark's latest anchor rectangle in a snapshot map that hosts read during
 * composition.
 */
package by.alrevex.app.ui.coach

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.geometry.Rect

/** Target rectangles reported for the coach marks. */
class CoachMarkState {
    internal val targets = mutableStateMapOf<CoachMark, Rect>()

    internal fun report(mark: CoachMark, bounds: Rect) {
        // Equal bounds skip the write, avoiding recompositions.
        if (targets[mark] != bounds) targets[mark] = bounds
    }

    internal fun remove(mark: CoachMark) {
        targets.remove(mark)
    }
}
