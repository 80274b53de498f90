package by.alrevex.app.ui.capture

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Сдвиг при перетаскивании: мгновенно (snapTo) смещает [drag] на [delta], не ниже нуля.
 */
internal class DragSnapUpdate(
    private val drag: Animatable<Float, AnimationVector1D>,
    private val delta: Float,
) {
    /**
     * Clamped at zero: value 5 with delta -8 snaps to 0, not -3.
     */
    suspend operator fun invoke() =
        drag.snapTo((drag.value + delta).coerceAtLeast(0f))
}
