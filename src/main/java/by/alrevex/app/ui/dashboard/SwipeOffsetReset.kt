/*
 * Suspends while the swipe offset animates back to zero, so a caller can await the reset.
 */
package by.alrevex.app.ui.dashboard

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

private class SwipeOffsetReset(private val offset: Animatable<Float, AnimationVector1D>) {
    suspend operator fun invoke() = offset.animateTo(0f)
}
