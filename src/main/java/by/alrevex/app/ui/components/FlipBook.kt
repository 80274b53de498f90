package by.alrevex.app.ui.components

import android.provider.Settings
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import by.alrevex.app.ui.theme.TagliColors

/** FlipState that honours the system "Remove animations" accessibility setting. */
@Composable
fun rememberFlipState(initialPage: Int): FlipState {
    val scope = rememberCoroutineScope()
    val reduceMotion = rememberReduceMotion()
    // Without keys, initialPage is read only on the first composition. reduceMotion is reassigned
    // on every recomposition.
    return remember { FlipState(initialPage, scope) }.also { it.reduceMotion = reduceMotion }
}

/** True when the user disabled system animations (animator duration scale is 0). */
@Suppress("DEPRECATION")
@Composable
fun rememberReduceMotion(): Boolean {
    val context = LocalContext.current
    // Read once per context, so a setting changed while shown is not picked up. A failed read
    // counts as animations on.
    return remember(context) {
        runCatching {
            Settings.Global.getFloat(
                context.contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f,
            ) == 0f
        }.getOrDefault(false)
    }
}

/**
 * A two-page spread you can page through.
 *
 * Both pages involved in a turn are laid out together and the active leaf is rotated on its
 * binding, so a flipping page visibly swings across the spine while the page beneath is revealed.
 *
 * Dragging is only enabled when [dragEnabled] is true.
 *
 * [canFlipTo] lets the caller refuse destinations while dragging.
 */
@Composable
fun FlipBook(
    state: FlipState,
    modifier: Modifier = Modifier,
    dragEnabled: Boolean = false,
    canFlipTo: (Int) -> Boolean = { true },
    /** Called with the page each time [FlipState.current] changes. */
    onSettled: (Int) -> Unit = {},
    page: @Composable (Int) -> Unit,
) {
    // Held as updated state so the gesture handler and the effect always call the latest lambdas
    // without restarting pointerInput or the effect.
    val onSettledState = rememberUpdatedState(onSettled)
    val canFlipState = rememberUpdatedState(canFlipTo)
    LaunchedEffect(state) {
        // snapshotFlow also emits the value present when collection starts, so onSettled receives
        // the initial page too. Repeated equal values are not re-sent.
        snapshotFlow { state.current }.collect { onSettledState.value(it) }
    }

    val dragMod = if (dragEnabled) {
        Modifier.pointerInput(state) {
            val tracker = VelocityTracker()
            detectHorizontalDragGestures(
                onDragStart = { tracker.resetTracking(); state.startDrag() },
                onHorizontalDrag = { change, delta ->
                    tracker.addPointerInputChange(change)
                    change.consume()
                    state.dragBy(delta / size.width.coerceAtLeast(1), canFlipState.value)
                },
                onDragEnd = {
                    val v = tracker.calculateVelocity().x / size.width.coerceAtLeast(1)
                    state.endDrag(velocity = v)
                },
                onDragCancel = { state.endDrag(velocity = 0f) },
            )
        }
    } else Modifier

    Box(modifier = modifier.then(dragMod), contentAlignment = Alignment.TopStart) {
        // Resolve to "which page is the top leaf, and how turned is it". A backward flip is the same
        // leaf closing in reverse, so it is driven off the page it is turning back towards.
        val current = state.current
        val target = state.target
        val progress = state.progress
        val forward = target != null && target > current
        val under = target?.let { if (forward) it else current }
        // A backward turn reuses the forward motion: the target page becomes the leaf and closes
        // over the current page. For example, current 3, target 2 and progress 0.25 give leaf 2 at
        // turn 0.75.
        val leafPage = if (target != null && !forward) target else current

        val turn = when (target) {
            null -> 0f
            else -> if (forward) progress else 1f - progress
        }
        // Only the two leaves a turn can reveal are laid out — the rest of the book is never drawn.
        // The page underneath is composed first so the turning leaf is drawn above it.
        for (index in if (under == null) listOf(leafPage) else listOf(under, leafPage)) {
            // Keyed by page so each page keeps its composition when its slot in the list shifts.
            key(index) {
                val leaf = when {
                    under == null -> Modifier
                    index == leafPage -> Modifier.turningPage(turn)
                    else -> Modifier.pageUnder(turn)
                }
                Box(Modifier.fillMaxSize().then(leaf), contentAlignment = Alignment.TopStart) {
                    page(index)
                }
            }
        }
    }
}

/**
 * Rotates a leaf about its binding — the left edge — from its seated position, over [turn] of a
 * quarter-turn, to edge-on. A page closing in reverse runs [turn] back down to zero, so the two
 * directions are the same motion played backwards. Nothing here decides the direction.
 *
 * A shadow deepens over the leaf as it turns, and a seam along the binding fades out.
 */
private fun Modifier.turningPage(turn: Float): Modifier = graphicsLayer {
    // The pivot is the left edge at mid-height, which is the binding.
    transformOrigin = TransformOrigin(0f, 0.5f)
    // A turn of 0.5 gives -45°, and a turn of 1 gives -90°, which is edge-on.
    rotationY = -90f * turn
    // Camera distance scaled by density so the perspective looks the same on every screen.
    cameraDistance = 14f * density
    // Hidden once the leaf is practically edge-on.
    alpha = if (turn >= 0.995f) 0f else 1f
}.drawWithContent {
    drawContent()
    // Shadow over the leaf, growing as it turns.
    drawRect(TagliColors.inkFixed.copy(alpha = 0.16f * turn))
    // A thin seam along the binding that fades as the leaf turns.
    val seam = 3.dp.toPx()
    drawRect(
        color = TagliColors.inkFixed.copy(alpha = 0.18f * (1f - turn)),
        topLeft = Offset.Zero,
        size = Size(seam, size.height),
    )
}

/**
 * The leaf the turning one uncovers. It is darkened while covered and brightens as [exposed]
 * approaches one.
 */
private fun Modifier.pageUnder(exposed: Float): Modifier = drawWithContent {
    drawContent()
    // Called with turn, so the alpha is 0.22 × (1 - turn). A turn of 0.5 gives 0.11.
    drawRect(TagliColors.inkFixed.copy(alpha = 0.22f * (1f - exposed)))
}
