/*
 * Moves an offset instantly by a drag delta, without animation, clamped to given bounds.
 */
package by.alrevex.app.ui.dashboard

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

private suspend fun snapOffset(
    offset: Animatable<Float, AnimationVector1D>,
    dragAmount: Float,
    minOffset: Float,
    maxOffset: Float,
) {
    // Clamping example: value 90, drag 20, max 100 gives 100; coerceIn throws if minOffset exceeds
    // maxOffset.
    offset.snapTo((offset.value + dragAmount).coerceIn(minOffset, maxOffset))
}
