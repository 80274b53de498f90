package by.alrevex.app.ui.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import by.alrevex.app.domain.profile.Goal
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

/** Кнопка «дальше» на странице тела срабатывает, только если переход разрешён. */
private fun goNextFromBody(state: OnboardingUiState, onNext: () -> Unit) {
    // If the move is not allowed, the tap is ignored with no feedback.
    if (state.canGoNext) onNext()
}

@Composable
private fun ColumnScope.GoalPage(state: OnboardingUiState, onGoal: (Goal) -> Unit) {
    PageTitle(
        "Чего хочешь?",
        "От цели зависит норма. Передумаешь — поменяешь на обложке блокнота.",
    )
    // Cards follow the declaration order of Goal; the one equal to the draft's goal is
    // highlighted.
    for (goal in Goal.entries) {
        Choice(label(goal), hint(goal), state.draft.goal == goal, { onGoal(goal) })
    }
}

@Composable
private fun ColumnScope.DayPage(state: OnboardingUiState, onDay: (DayType) -> Unit) {
    PageTitle(
        "Каким был бы твой день без спорта?",
        "Работа, учёба, дорога, дела по дому. Тренировки — на следующей странице.",
    )
    for (type in DayType.entries) {
        // Each lambda captures its own loop value, so a tap reports that card's type.
        Choice(type.title, type.hint, state.dayType == type, { onDay(type) })
    }
}

@Composable
private fun ColumnScope.WorkoutsPage(state: OnboardingUiState, onWorkouts: (Workouts) -> Unit) {
    PageTitle("Сколько тренировок в неделю?")
    // Light activity is counted on the day-type page, so this text keeps it out of the workout
    // count. Edit both pages together so nothing is counted twice.
    Text(
        "Считай занятия от 40 минут, после которых ты по-настоящему устал: зал, бег, велосипед, плавание, единоборства, командный спорт. Прогулки, зарядка и растяжка не считаются — они уже учтены в предыдущем ответе.",
        modifier = Modifier
            .fillMaxWidth()
            .background(TagliColors.card, RoundedCornerShape(10.dp))
            .border(1.dp, TagliColors.inkMuted.copy(alpha = 0.5f), RoundedCornerShape(10.dp))
            .padding(12.dp),
        color = TagliColors.inkSoft,
        style = TagliType.bodySmall,
    )
    for (workouts in Workouts.entries) {
        Choice(workouts.title, workouts.hint, state.workouts == workouts, { onWorkouts(workouts) })
    }
    Hint("Не уверен — выбирай меньше. Если вес пойдёт не туда, норму легко поправить.")
}
