/*
 * Renders a tip as a tilted, paper-textured sticky note that can be torn off with a drag, a fling
 * or an accessibility action, and expanded or collapsed by tapping. Drag, spin and fade are three
 * Animatable values that a graphicsLayer reads, so moving the note changes only its layer
 * transform. Pointer input writes the drag offset and decides on release whether to snap back or
 * call tearAway. tearAway runs the fly-away animation once, then invokes the caller's callback.
 * The heading comes from the day after the tip's insight date.
 */
package by.alrevex.app.ui.dashboard

import android.os.Build
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import by.alrevex.app.R
import by.alrevex.app.domain.tip.Tip
import by.alrevex.app.ui.capture.rememberReduceMotion
import by.alrevex.app.ui.theme.ScallopEdgeShape
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType
import java.time.DayOfWeek
import kotlin.math.hypot
import kotlinx.coroutines.launch

/**
 * Resting rotation in degrees, added to the animated spin so the note stays slightly tilted even
 * when not torn.
 */
private const val TILT = -3.5f
/**
 * Line cap while collapsed; longer text is cut with an ellipsis until a tap expands it.
 */
private const val COLLAPSED_LINES = 5

/**
 * The tip as a sticky note: a scallop-edged sheet that can be dragged. Dragging it
 * past 90 dp or a fast fling tears it off — it flies away with spin and fade, then
 * [onTear] is called; releasing earlier snaps it back. Tapping the body toggles the
 * full text.
 */
@Composable
fun StickyNote(
    tip: Tip,
    /** Called when the sheet has flown away (swipe or accessibility action). */
    onTear: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    val reduce = rememberReduceMotion()
    // Holds the newest onTear, so a coroutine still flying the note calls the current lambda even
    // if the caller recomposed with a new one.
    val onTearState = rememberUpdatedState(onTear)

    // Only the expanded flag is saved; drag, spin and fade are transient.
    var expanded by rememberSaveable(tip.id) { mutableStateOf(false) }
    // Once set, tearAway returns at once, so a second fling or the accessibility action during the
    // flight cannot restart the animation or call onTear twice.
    val tearing = remember { mutableStateOf(false) }
    // Offset in pixels; snapTo writes it during a drag, and animateTo drives it on release or
    // tear.
    val drag = remember { Animatable(Offset.Zero, Offset.VectorConverter) }
    val rot = remember { Animatable(0f) }
    val alpha = remember { Animatable(1f) }

    // Thresholds are given in dp and turned into pixels; at density 2.0, tearPx is 180 px and
    // flyPx is 2400 px.
    val tearPx = with(density) { 90.dp.toPx() }
    val flyPx = with(density) { 1200.dp.toPx() }
    val shape = remember { ScallopEdgeShape(4.dp, 10.dp, true, false) }

    // Tiled paper texture drawn over the note colour.
    val paper = ImageBitmap.imageResource(R.drawable.tex_sticky_note)
    val paperBrush = remember(paper) {
        ShaderBrush(ImageShader(paper, TileMode.Repeated, TileMode.Repeated))
    }

    // The tip is about the day after its insight date.
    val heading = "Совет на ${weekdayAccusative(tip.insightDate.plusDays(1).dayOfWeek)}"

    // dir only sets the direction of flight; the distance always comes from flyPx.
    fun tearAway(dir: Offset) {
        if (tearing.value) return
        tearing.value = true
        scope.launch {
            if (reduce) {
                // With reduced motion the note stays in place and only fades out over 150 ms.
                alpha.animateTo(0f, tween(150))
            } else {
                // Normalises dir to unit length, using 1 for a zero vector so the division cannot
                // fail; dir (300, 400) has len 500 and gives (0.6, 0.8) times flyPx.
                val len = dir.getDistance().takeIf { it > 0f } ?: 1f
                val target = drag.value + dir / len * flyPx
                // Spin and fade run as child coroutines beside the 320 ms move; onTear fires when
                // the move ends, while the fade, delayed 120 ms, is still finishing.
                launch { rot.animateTo(if (dir.x >= 0f) 28f else -28f, tween(320)) }
                launch { alpha.animateTo(0f, tween(320, delayMillis = 120)) }
                drag.animateTo(target, tween(320, easing = FastOutLinearInEasing))
            }
            onTearState.value()
        }
    }

    // Read by accessibility services as the tap action, so it names what the next tap will do.
    val label = if (expanded) "свернуть" else "дочитать"

    Column(
        modifier = modifier
            .graphicsLayer {
                translationX = drag.value.x
                translationY = drag.value.y
                rotationZ = rot.value + TILT
                this.alpha = alpha.value
            }
            .width(214.dp)
            .then(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Modifier.shadow(
                        elevation = 3.dp,
                        shape = shape,
                        ambientColor = TagliColors.inkFixed,
                        spotColor = TagliColors.inkFixed,
                    )
                } else Modifier,
            )
            .background(TagliColors.sticky, shape)
            .background(paperBrush, shape)
            .pointerInput(tip.id) {
                // Created inside the pointerInput block, so it is rebuilt whenever tip.id changes
                // the block's key.
                val velocity = VelocityTracker()
                detectDragGestures(
                    onDragStart = { velocity.resetTracking() },
                    onDrag = { change, amount ->
                        change.consume()
                        val next = drag.value + amount
                        velocity.addPosition(change.uptimeMillis, next)
                        scope.launch { drag.snapTo(next) }
                    },
                    onDragEnd = {
                        val v = velocity.calculateVelocity()
                        val speed = hypot(v.x, v.y)
                        val d = drag.value
                        when {
                            // Speed in px/s is checked first, so a quick 40 px flick at 1500 px/s
                            // tears even below tearPx and flies along the velocity.
                            speed > 1200f -> tearAway(Offset(v.x, v.y))
                            // A slow drag tears only beyond 90 dp and flies on along the drag
                            // offset; a shorter one springs back with a bounce.
                            d.getDistance() > tearPx -> tearAway(d)
                            else -> scope.launch { drag.animateTo(Offset.Zero, spring(dampingRatio = 0.5f)) }
                        }
                    },
                    onDragCancel = { scope.launch { drag.animateTo(Offset.Zero) } },
                )
            }
            .clickable(onClickLabel = label) { expanded = !expanded }
            .semantics {
                // Gives the full tip text whatever the collapse state, so screen readers never
                // hear the truncated version.
                contentDescription = "$heading. ${tip.content}"
                customActions = listOf(
                    CustomAccessibilityAction("Оторвать листок") {
                        // Sends the note to the right and slightly upward, then returns true to
                        // report the action as handled.
                        tearAway(Offset(1f, -0.3f)); true
                    },
                )
            }
            .padding(start = 16.dp, top = 18.dp, end = 16.dp, bottom = 14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(
            text = heading.uppercase(),
            style = TagliType.overline,
            color = TagliColors.stickyInk,
        )
        // maxLines switches between the cap and no limit; TextOverflow.Ellipsis applies only while
        // the cap cuts the text.
        Text(
            text = tip.content,
            style = TagliType.adviceNote,
            color = TagliColors.inkFixed,
            maxLines = if (expanded) Int.MAX_VALUE else COLLAPSED_LINES,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Gives the weekday in the accusative case that follows "на"; an insight date on a Tuesday becomes
 * Wednesday, so the heading reads "Совет на среду".
 */
private fun weekdayAccusative(day: DayOfWeek): String = when (day) {
    DayOfWeek.MONDAY -> "понедельник"
    DayOfWeek.TUESDAY -> "вторник"
    DayOfWeek.WEDNESDAY -> "среду"
    DayOfWeek.THURSDAY -> "четверг"
    DayOfWeek.FRIDAY -> "пятницу"
    DayOfWeek.SATURDAY -> "субботу"
    DayOfWeek.SUNDAY -> "воскресенье"
}
