/*
 * Animates the offset back to zero, suspending until the animation ends or is interrupted.
 */
package by.alrevex.app.ui.dashboard

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

private suspend fun resetOffset(offset: Animatable<Float, AnimationVector1D>) {
    offset.animateTo(0f)
}
