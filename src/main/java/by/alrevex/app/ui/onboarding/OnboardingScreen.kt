package by.alrevex.app.ui.onboarding

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import by.alrevex.app.R
import by.alrevex.app.ui.components.TagliButton
import by.alrevex.app.ui.components.TagliOutlinedButton
import by.alrevex.app.ui.theme.TaliTokens
import kotlinx.datetime.Clock

// Onboarding screen: page strip on top, the animated step content in the middle
// and the back / next navigation row at the bottom.
@Composable
fun OnboardingScreen(
    modifier: Modifier = Modifier,
    model: OnboardingViewModel = hiltViewModel(),
) {
    val state by model.state.collectAsStateWithLifecycle()
    // System back is intercepted only past the first page. On the first page it falls through to
    // the host's default back handling.
    BackHandler(enabled = state.pageIndex > 0, onBack = { model.onBack() })
    Column(
        modifier = modifier
            .fillMaxSize()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The page count follows the size of the step list, so the strip stays in sync when steps
        // are added or removed.
        PageStrip(
            pageIndex = state.pageIndex,
            pageCount = state.steps.size,
            modifier = Modifier.padding(start = 24.dp, top = 20.dp, end = 24.dp),
        )
        // Direction comes from the step enum's ordinal, so steps must be declared in page order.
        // An equal ordinal counts as forward. Forward pages enter from 10% of their height below
        // and leave upward; going back mirrors this. Exits use the shorter duration so the old
        // page clears first.
        AnimatedContent(
            targetState = state.step,
            modifier = Modifier.weight(1f),
            transitionSpec = {
                val forward = targetState.ordinal >= initialState.ordinal
                if (forward) {
                    (fadeIn(tween(TaliTokens.MotionMedium, easing = FastOutSlowInEasing)) +
                        slideInVertically(tween(TaliTokens.MotionMedium, easing = FastOutSlowInEasing)) { it / 10 }) togetherWith
                        (fadeOut(tween(TaliTokens.MotionShort)) +
                            slideOutVertically(tween(TaliTokens.MotionShort)) { -it / 10 })
                } else {
                    (fadeIn(tween(TaliTokens.MotionMedium)) +
                        slideInVertically(tween(TaliTokens.MotionMedium, easing = FastOutSlowInEasing)) { -it / 10 }) togetherWith
                        (fadeOut(tween(TaliTokens.MotionShort)) +
                            slideOutVertically(tween(TaliTokens.MotionShort)) { it / 10 })
                }
            },
            label = "onboarding-page",
        ) { step ->
            pageContent(model = model, state = state, animatedScope = this, step = step)
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            if (state.pageIndex > 0) {
                TagliOutlinedButton(
                    onClick = model::onBack,
                    modifier = Modifier.weight(1f),
                    enabled = !state.isSubmitting,
                ) { Text(stringResource(R.string.onboarding_previous)) }
            }
            // The current time is read at the moment of the tap and passed in, so the model never
            // reads the clock itself.
            TagliButton(
                onClick = { model.onNext(Clock.System.now()) },
                modifier = Modifier.weight(if (state.pageIndex > 0) 1.6f else 1f),
                enabled = state.canGoNext && !state.isSubmitting,
            ) {
                // While submitting, a spinner replaces the label, and the button is disabled so
                // further taps are ignored.
                if (state.isSubmitting) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = MaterialTheme.colorScheme.onPrimary,
                        strokeWidth = 2.dp,
                    )
                } else {
                    // Only the last step gets the check icon. The label still comes from the
                    // step's own title.
                    if (state.pageIndex == state.steps.lastIndex) {
                        Icon(
                            imageVector = Icons.Rounded.Check,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                        )
                        Spacer(Modifier.size(8.dp))
                    }
                    Text(stringResource(state.step.title))
                }
            }
        }
    }
}
