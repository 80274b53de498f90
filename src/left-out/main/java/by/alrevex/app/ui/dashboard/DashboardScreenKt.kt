package by.alrevex.app.ui.dashboard

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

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
