package by.alrevex.app.ui.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.math.abs

/**
 * Page-turn state of the book: [flipTo] animates a turn to a page, a drag turns the leaf
 * under the finger and on release either completes the turn or rolls it back.
 */
class FlipState internal constructor(initialPage: Int, private val scope: CoroutineScope) {
    var current by mutableIntStateOf(initialPage)
        private set

    /** The page the open spread is heading toward, or null while the book is at rest. */
    var target: Int? by mutableStateOf(null)
        private set

    /** 0..1 progress of the current flip animation toward [target]. */
    var progress by mutableFloatStateOf(0f)
        private set

    val isFlipping: Boolean get() = target != null

    private var job: Job? = null

    /** When set, pages change without animation. */
    internal var reduceMotion: Boolean = false

    /** In-flight drag position in leaf units (negative = forward/left, positive = backward). */
    private var drag: Float = 0f

    fun flipTo(page: Int) {
        // A call for the current page while a flip is still running is not ignored: it rolls
        // that flip back.
        if (page == current && target == null) return
        job?.cancel()
        if (reduceMotion) {
            finish(page)
            return
        }
        if (page == current) {
            val back = progress
            job =
                scope.launch {
                    animate(
                        initialValue = back,
                        targetValue = 0f,
                        animationSpec = tween(durationBack(back)),
                    ) { value, _ -> progress = value }
                    finish(page)
                }
            return
        }
        // Asking again for the page already being flipped to resumes from the current progress
        // instead of restarting at 0.
        val from = if (target == page) progress else 0f
        target = page
        progress = from
        job =
            scope.launch {
                animate(
                    initialValue = from,
                    targetValue = 1f,
                    animationSpec = tween(durationFrom(from), easing = FastOutSlowInEasing),
                ) { value, _ -> progress = value }
                // If the job is cancelled, cancellation is thrown out of animate, so finish is
                // never reached.
                finish(page)
            }
    }

    /** Jumps to [page] without animation. */
    fun snapTo(page: Int) {
        job?.cancel()
        finish(page)
    }

    private fun finish(page: Int) {
        current = page
        target = null
        progress = 0f
        drag = 0f
    }

    /** A touch on the book grabs the leaf in place — the drag continues the flip from here. */
    internal fun startDrag() {
        job?.cancel() // the drag continues from wherever the flip is, once the book is grabbed
        // Negative drag means a forward flip. Grabbing a forward flip at progress 0.4 gives drag
        // -0.4, so the leaf stays under the finger.
        drag = when {
            target == null -> 0f
            target!! > current -> -progress
            else -> progress
        }
    }

    /**
     * Advance the drag. Fraction is in leaf units (one screen width = one page turn). Flipping
     * forward (negative drag) needs a page after [current]; the caller hands its permission in
     * via [canFlipTo].
     */
    internal fun dragBy(fraction: Float, canFlipTo: (Int) -> Boolean) {
        // Limited to one full leaf either way, so progress never exceeds 1.
        drag = (drag + fraction).coerceIn(-1f, 1f)
        val t = when {
            drag < 0f -> current + 1
            drag > 0f -> current - 1
            else -> null
        }
        // Reset to 0 so that movement back the other way starts from rest.
        if (t == null || !canFlipTo(t)) {
            // Dragging toward a screen that doesn't exist: resists and comes back.
            drag = 0f
            target = null
            progress = 0f
        } else {
            target = t
            progress = abs(drag)
        }
    }

    /** Release: finish the turn or roll back, depending on progress and fling velocity. */
    internal fun endDrag(velocity: Float) {
        // A release with nothing turning, such as a refused drag, does nothing.
        val t = target ?: return
        // Sign is normalised so positive velocity always pushes toward completing the turn.
        val forward = if (t > current) -velocity else velocity
        // For example, at progress 0.5 a back-fling of -0.3 still completes, -0.8 rolls back, and
        // any fling above 1.2 completes.
        val complete = forward > 1.2f || (progress > 0.35f && forward > -0.6f)
        val from = progress
        job =
            scope.launch {
                if (complete) {
                    if (!reduceMotion) {
                        animate(
                            initialValue = from,
                            targetValue = 1f,
                            animationSpec = tween(durationFrom(from), easing = FastOutSlowInEasing),
                        ) { value, _ -> progress = value }
                    }
                    finish(t)
                } else {
                    if (!reduceMotion) {
                        animate(
                            initialValue = from,
                            targetValue = 0f,
                            animationSpec = tween(durationBack(from)),
                        ) { value, _ -> progress = value }
                    }
                    target = null
                    progress = 0f
                    drag = 0f
                }
            }
    }

    /**
     * Only the remaining part of the turn is timed: from 0.25 gives 315 ms. The 80 ms floor keeps
     * nearly finished turns visible.
     */
    private fun durationFrom(from: Float): Int = (FLIP_MS * (1f - from)).toInt().coerceAtLeast(80)

    /** A roll back to rest is timed by how far the leaf has turned, with the same 80 ms floor. */
    private fun durationBack(from: Float): Int = (FLIP_MS * from).toInt().coerceAtLeast(80)

    companion object {
        const val FLIP_MS = 420
    }
}
