/*
 * Runs first-launch hints over a screen. Composables tagged with coachTarget report their
 * root-space bounds into a CoachMarkState that reaches them through a composition local.
 * CoachMarkHost picks the first unseen mark whose anchor sits fully inside the host, and after a
 * 600 ms settle delay makes it active. CoachOverlay then draws a scrim with a rounded hole around
 * the anchor, plus a card placed below or above it. Dismissing calls onDone with the mark and
 * stops any further marks for that composition. If the anchor disappears while its mark is active,
 * the mark is dropped without calling onDone.
 */
package by.alrevex.app.ui.coach

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import by.alrevex.app.ui.components.TagliButton
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType
import by.alrevex.app.ui.theme.hardShadow
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

/**
 * The default is null, which makes coachTarget a no-op outside a host; the host provides one
 * remembered instance, so the provided value does not change there.
 */
val LocalCoachMarks = staticCompositionLocalOf<CoachMarkState?> { null }

/**
 * Register this composable as the anchor of [mark]. A no-op outside a [CoachMarkHost]; the
 * registration is removed when the composable leaves the composition.
 */
fun Modifier.coachTarget(mark: CoachMark): Modifier = composed {
    val marks = LocalCoachMarks.current ?: return@composed Modifier
    // The effect is keyed on both the state and the mark, and onDispose captures the old pair, so
    // a change of either removes the stale entry; that removal is what lets the host drop an
    // active mark whose anchor has left.
    DisposableEffect(marks, mark) { onDispose { marks.remove(mark) } }
    // This fires on every global reposition, but report ignores unchanged rectangles, so a steady
    // layout causes no state writes.
    Modifier.onGloballyPositioned { marks.report(mark, it.boundsInRoot()) }
}

/**
 * Shows the first unseen [CoachMark] whose target lies fully inside the host, as a spotlight
 * overlay. Shows no mark when [shown] is null.
 */
@Composable
fun CoachMarkHost(
    shown: Set<String>?,
    onDone: (CoachMark) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val state = remember { CoachMarkState() }
    // Host bounds are kept in root space; Rect.Zero means the host is not measured yet, and no
    // candidate is picked until the bounds change.
    var bounds by remember { mutableStateOf(Rect.Zero) }
    // After one mark is dismissed, no further mark is shown in this composition.
    var dismissed by remember { mutableStateOf(false) }
    // The active mark is set only by the delayed effect below and is cleared on dismiss or when
    // its anchor vanishes.
    var active by remember { mutableStateOf<CoachMark?>(null) }

    Box(modifier.onGloballyPositioned { bounds = it.boundsInRoot() }, contentAlignment = Alignment.TopStart) {
        CompositionLocalProvider(LocalCoachMarks provides state) {
            content()
        }
        // The search runs only when shown is known, nothing was dismissed, no mark is active and
        // the host is measured. Enum order sets the priority: with nothing seen, AVATAR wins if
        // its anchor is fully inside the host, otherwise STICKY, then LABEL.
        val candidate = shown?.takeIf { !dismissed && active == null && bounds != Rect.Zero }?.let {
            // A mark whose anchor is unreported, zero-sized or partly outside the host is skipped,
            // because the lookup yields null or containsFully returns false.
            CoachMark.entries.firstOrNull { mark ->
                mark.id !in it && state.targets[mark]?.let { hole -> bounds.containsFully(hole) } == true
            }
        }
        // Short settle delay before the hint appears; a new candidate restarts it.
        LaunchedEffect(candidate) {
            if (candidate != null) {
                // If the candidate changes or becomes null within these 600 ms, the effect
                // restarts and the earlier candidate never activates.
                delay(600)
                active = candidate
            }
        }
        val mark = active
        // This reads the live map, so a target removed by coachTarget's dispose turns into null on
        // the next recomposition, and the else branch then clears the mark.
        val target = mark?.let { state.targets[it] }
        if (mark != null && target != null) {
            // Anchors are reported in root space, so the hole is re-based to host-local
            // coordinates.
            val localTarget = target.translate(-bounds.left, -bounds.top)
            // For example, with the host at root top 80 and an anchor at root top 100, the hole is
            // drawn at local top 20.
            CoachOverlay(
                mark = mark,
                target = localTarget,
                onDismiss = {
                    onDone(mark)
                    active = null
                    dismissed = true
                },
            )
        } else if (mark != null) {
            // The target is gone; drop the active mark.
            LaunchedEffect(mark) { active = null }
        }
    }
}

/**
 * A positive area is required, so collapsed anchors never qualify; edges that exactly touch the
 * host's edges still count as inside.
 */
private fun Rect.containsFully(other: Rect): Boolean =
    other.width > 0f && other.height > 0f &&
        other.left >= left && other.top >= top && other.right <= right && other.bottom <= bottom

@Composable
private fun CoachOverlay(mark: CoachMark, target: Rect, onDismiss: () -> Unit) {
    val density = LocalDensity.current
    val pad = with(density) { 8.dp.toPx() }
    val radius = with(density) { 14.dp.toPx() }
    val strokeWidth = with(density) { 2.dp.toPx() }
    val gap = with(density) { 16.dp.toPx() }
    // The hole extends the anchor by 8 dp on every side; for example, at density 2 a 100 px wide
    // anchor gives a 132 px wide hole.
    val hole = Rect(
        left = target.left - pad,
        top = target.top - pad,
        right = target.right + pad,
        bottom = target.bottom + pad,
    )
    val screenBackground = MaterialTheme.colorScheme.background
    // Both heights start at 0 and are filled by onSizeChanged after layout. Until then the
    // below-the-hole test fails for any visible hole, so the first frame places the card above it
    // and the next recomposition corrects the position.
    var cardHeight by remember { mutableIntStateOf(0) }
    var overlayHeight by remember { mutableIntStateOf(0) }
    // Below the hole when the card fits, otherwise above it, kept at least [gap] from the top.
    val cardY = if (hole.bottom + gap + cardHeight <= overlayHeight) {
        hole.bottom + gap
    } else {
        (hole.top - gap - cardHeight).coerceAtLeast(gap)
    }

    Box(
        Modifier
            .fillMaxSize()
            .zIndex(10f)
            // Consume all input so nothing beneath the overlay receives it; only the button
            // dismisses the hint.
            .pointerInput(Unit) {
                // The loop has no exit; it ends only when the overlay leaves composition and its
                // pointer-input coroutine is cancelled.
                awaitPointerEventScope {
                    while (true) {
                        awaitPointerEvent().changes.forEach { it.consume() }
                    }
                }
            }
            // Offscreen layer so BlendMode.Clear punches the hole through the scrim only.
            .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
            .drawWithContent {
                // The order matters: the scrim goes first, the Clear round rect then erases it
                // inside the hole, an outline in the background colour rings the hole, and the
                // card content is drawn last over everything.
                drawRect(Scrim)
                drawRoundRect(
                    color = Color.Black,
                    topLeft = hole.topLeft,
                    size = hole.size,
                    cornerRadius = CornerRadius(radius),
                    blendMode = BlendMode.Clear,
                )
                drawRoundRect(
                    color = screenBackground,
                    topLeft = hole.topLeft,
                    size = hole.size,
                    cornerRadius = CornerRadius(radius),
                    style = Stroke(strokeWidth),
                )
                drawContent()
            },
    ) {
        // This empty full-size box only measures the overlay height in pixels for the card
        // placement test.
        Box(Modifier.fillMaxSize().onSizeChanged { overlayHeight = it.height })
        Column(
            modifier = Modifier
                .offset { IntOffset(0, cardY.roundToInt()) }
                .padding(horizontal = 18.dp)
                .fillMaxWidth()
                .onSizeChanged { cardHeight = it.height }
                .hardShadow(TagliColors.ink, 4.dp, 12.dp)
                .background(screenBackground, RoundedCornerShape(12.dp))
                .border(1.5.dp, TagliColors.ink, RoundedCornerShape(12.dp))
                .padding(16.dp)
                // Announce the hint to screen readers.
                .semantics { liveRegion = LiveRegionMode.Polite },
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                mark.title,
                style = TagliType.overline,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Text(
                mark.text,
                style = TagliType.body,
                color = MaterialTheme.colorScheme.onBackground,
            )
            GotItButton(onDismiss, Modifier.fillMaxWidth())
        }
    }
}

/**
 * This is the scrim colour painted over the whole overlay before the hole is cleared.
 */
private val Scrim = Color(0xA8141210)

/** The dismiss button on the coach note. */
@Composable
private fun GotItButton(onDismiss: () -> Unit, modifier: Modifier = Modifier) {
    // Its click is the only way to dismiss the overlay, and dismissing triggers onDone for the
    // active mark.
    TagliButton(onClick = onDismiss, modifier = modifier) { Text("Понятно") }
}
