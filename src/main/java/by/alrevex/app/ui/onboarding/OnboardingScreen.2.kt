package by.alrevex.app.ui.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

private fun onBackClick(model: OnboardingViewModel) {
    model.onBack()
}

private fun onNextClick(model: OnboardingViewModel, state: State<OnboardingUiState>) {
    // On the last step this button submits instead of advancing, so onNext is never called past
    // the final page.
    if (state.value.step.isLast) model.submit() else model.onNext()
}

// region Buttons

@Composable
private fun RowScope.ButtonLabel(state: State<OnboardingUiState>) {
    Text(
        when {
            // Checked before isLast so the label shows progress while a submit is in flight, even
            // on the last step.
            state.value.isSubmitting -> "Открываю…"
            state.value.step.isLast -> "Открыть блокнот"
            else -> "Дальше"
        }
    )
}

// endregion

// region Page strip

@Composable
private fun PageStrip(index: Int, count: Int, modifier: Modifier = Modifier) {
    // Segments up to the current page are filled accent, later ones a faint
    // muted ink; the current segment is twice as wide as the others.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // With count 4 and index 1, the weights are 1,2,1,1 and the first two segments are accent.
        // An index outside 0 until count widens no segment.
        repeat(count) { i ->
            val shape = RoundedCornerShape(2.dp)
            Box(
                modifier = Modifier
                    .weight(if (i == index) 2f else 1f)
                    .height(4.dp)
                    .background(
                        color = if (i <= index) TagliColors.accent else TagliColors.inkMuted.copy(alpha = 0.3f),
                        shape = shape,
                    ),
            )
        }
    }
}

@Composable
private fun PageTitle(title: String, why: String? = null) {
    Text(
        text = title,
        style = TagliType.headline,
        color = TagliColors.ink,
        modifier = Modifier.semantics { heading() },
    )
    // Only null hides the subtitle; an empty string still adds a Text.
    if (why != null) {
        Text(
            text = why,
            style = TagliType.bodySmall,
            color = TagliColors.inkSoft,
        )
    }
    // Added whether or not the subtitle is shown.
    Spacer(modifier = Modifier.height(4.dp))
}

@Composable
private fun Label(text: String) {
    Text(
        text = text,
        style = TagliType.sectionHeader,
        color = TagliColors.inkSoft,
        modifier = Modifier.padding(top = 8.dp),
    )
}

// endregion
