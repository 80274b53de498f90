package by.alrevex.app.ui.dashboard

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import by.alrevex.app.domain.settings.GestureAction
import by.alrevex.app.ui.components.TagliIcon
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

// SwipeActions draws the swipe hints for the left and right gesture actions
// behind the content and handles the horizontal drag.
@Composable
private fun SwipeActions(
    leftAction: String,
    rightAction: String,
    onLeft: () -> Unit,
    onRight: () -> Unit,
    content: @Composable () -> Unit
) {
    val density = LocalDensity.current
    val threshold = with(density) { 96.dp.toPx() }
    val maxDrag = with(density) { 140.dp.toPx() }
    val offset = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    val haptics = LocalHapticFeedback.current
    // The pointerInput block below restarts only when the enabled flags change, so the callbacks
    // are read through updated state to always call the latest lambdas.
    val left by rememberUpdatedState(onLeft)
    val right by rememberUpdatedState(onRight)
    val leftEnabled = leftAction != "NONE"
    val rightEnabled = rightAction != "NONE"
    // A disabled side gets a bound of 0, which blocks dragging in that direction.
    val minOffset = if (leftEnabled) -maxDrag else 0f
    val maxOffset = if (rightEnabled) maxDrag else 0f

    Box(contentAlignment = Alignment.Center) {
        // Dragging right uncovers the start edge, so the right action's hint sits there.
        if (rightEnabled) {
            Row(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .graphicsLayer { swipeStartLayer(offset, threshold, this) },
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                TagliIcon(gestureIcon(rightAction), contentDescription = null, tint = TagliColors.inkSoft)
                Text(
                    GestureAction.label(rightAction).lowercase(),
                    color = TagliColors.inkSoft,
                    style = TagliType.labelSmall
                )
            }
        }

        if (leftEnabled) {
            Row(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .graphicsLayer { swipeEndLayer(offset, threshold, this) },
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                TagliIcon(gestureIcon(leftAction), contentDescription = null, tint = TagliColors.inkSoft)
                Text(
                    GestureAction.label(leftAction).lowercase(),
                    color = TagliColors.inkSoft,
                    style = TagliType.labelSmall
                )
            }
        }

        Box(
            modifier = Modifier
                .offset { swipeOffset(offset, this) }
                .pointerInput(leftEnabled, rightEnabled) {
                    // With both actions disabled no drag detector is installed, so horizontal
                    // drags pass through to the content.
                    if (!leftEnabled && !rightEnabled) return@pointerInput
                    detectHorizontalDragGestures(
                        onHorizontalDrag = { change, dragAmount ->
                            change.consume()
                            scope.launch {
                                // Each drag delta is applied on top of the current value and
                                // clamped, so the content never moves past 140dp or toward a side
                                // whose action is disabled.
                                offset.snapTo((offset.value + dragAmount).coerceIn(minOffset, maxOffset))
                            }
                        },
                        onDragEnd = {
                            val x = offset.value
                            scope.launch { offset.animateTo(0f, spring(dampingRatio = Spring.DampingRatioMediumBouncy)) }
                            when {
                                // The offset is read before the spring-back starts. An action
                                // fires only if the drag ended at least 96dp out, short of the
                                // 140dp cap. Dragging left gives a negative offset and runs the
                                // left action.
                                x <= -threshold -> {
                                    haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                                    left()
                                }
                                x >= threshold -> {
                                    haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                                    right()
                                }
                            }
                        },
                        onDragCancel = {
                            scope.launch { offset.animateTo(0f, spring(dampingRatio = Spring.DampingRatioMediumBouncy)) }
                        }
                    )
                },
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}

// Fades in the start-side hint while the content is dragged to the right.
private fun swipeStartLayer(offset: Animatable<Float, AnimationVector1D>, threshold: Float, layer: GraphicsLayerScope) = layer.apply {
    // Opacity grows with the drag and is full at the threshold. For example, a 48dp drag against
    // 96dp gives alpha 0.5 and scale 1.04.
    alpha = (offset.value / threshold).coerceIn(0f, 1f)
    scaleX = 1f + (alpha * 0.08f)
    scaleY = 1f + (alpha * 0.08f)
}

// Fades in the end-side hint while the content is dragged to the left.
private fun swipeEndLayer(offset: Animatable<Float, AnimationVector1D>, threshold: Float, layer: GraphicsLayerScope) = layer.apply {
    // The offset is negated because a left drag is negative.
    alpha = (-offset.value / threshold).coerceIn(0f, 1f)
    scaleX = 1f + (alpha * 0.08f)
    scaleY = 1f + (alpha * 0.08f)
}

/**
 * Only the horizontal position moves, rounded to whole pixels.
 */
private fun swipeOffset(offset: Animatable<Float, AnimationVector1D>, density: Density): IntOffset =
    IntOffset(offset.value.roundToInt(), 0)
