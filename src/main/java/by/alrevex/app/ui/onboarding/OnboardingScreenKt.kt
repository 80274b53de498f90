package by.alrevex.app.ui.onboarding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

// Page for the current step, followed by a dismissible error banner when one is set.
@Composable
private fun AnimatedContentScope.stepContent(
    vm: OnboardingViewModel,
    state: State<OnboardingUiState>,
    step: OnboardingStep,
) {
    // Scroll is applied after fillMaxSize and before padding, so the viewport fills the screen and
    // the padding scrolls with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        when (step) {
            OnboardingStep.ABOUT -> AboutPage(state.value, vm::setSex, vm::setName)
            // BODY is the only page handed vm::advance.
            OnboardingStep.BODY -> BodyPage(
                state.value,
                vm::setHeight, vm::setWeight, vm::advance,
            )
            OnboardingStep.GOAL -> GoalPage(state.value, vm::setGoal)
            OnboardingStep.DAY -> DayPage(state.value, vm::setDayType)
            OnboardingStep.WORKOUTS -> WorkoutsPage(state.value, vm::setWorkouts)
            OnboardingStep.RESULT -> ResultPage(state.value)
        }

        // The banner sits inside the scrolling column, below the page, so a long page can push it
        // off screen.
        val error = state.value.errorMessage
        if (error != null) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(TagliColors.warningBg, RoundedCornerShape(10.dp))
                    .padding(14.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(error, color = TagliColors.inkFixed, style = TagliType.bodySmall)
                // Hiding goes through the view model, so the banner stays until errorMessage in
                // state becomes null.
                TextButton(onClick = vm::dismissError) { Text("Hide") }
            }
        }
    }
}

/**
 * Plain cross-fade with no direction, so moving back and forward between steps looks the same.
 */
private fun AnimatedContentTransitionScope<*>.contentTransform(): ContentTransform {
    return fadeIn() togetherWith fadeOut()
}
