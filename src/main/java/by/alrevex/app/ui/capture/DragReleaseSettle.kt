/*
 * Handles the release of a drag: an offset past acceptPx or a release velocity above 1400 goes to
 * tryAccept, and anything else goes to springBack. The class only holds the animatables, the
 * accepting flag, the scope and the callbacks those two functions take, and forwards them in a
 * single call.
 */
package by.alrevex.app.ui.capture

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Отпускание перетаскивания: если смещение [drag] больше порога [acceptPx] или скорость
 * выше 1400 — попытка принятия через [onAccept], иначе — возврат на место.
 */
internal class DragReleaseSettle(
    private val drag: Animatable<Float, AnimationVector1D>,
    private val acceptPx: Float,
    private val onAccept: () -> Boolean,
    private val reduceMotion: Boolean,
    private val scope: CoroutineScope,
    private val accepting: MutableState<Boolean>,
    private val scale: Animatable<Float, AnimationVector1D>,
    private val rotation: Animatable<Float, AnimationVector1D>,
    private val seededRotation: Float,
) {
    suspend operator fun invoke(velocity: Float) {
        // Either test alone is enough. For example, an offset of 50 against an acceptPx of 120
        // still counts as an overshoot at a velocity of 1500.
        val overshoot = drag.value > acceptPx || velocity > 1400f
        if (!overshoot) springBack(scope, drag, scale, rotation)
        else tryAccept(onAccept, reduceMotion, scope, accepting, drag, scale, rotation, acceptPx, seededRotation)
    }
}
