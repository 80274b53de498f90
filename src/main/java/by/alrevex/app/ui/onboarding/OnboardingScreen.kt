/*
 * Renders a multi-step onboarding flow driven by OnboardingViewModel. The view model's state flow
 * is collected into one State holder, and the screen reads step, page index, submit and validation
 * flags from it. OnboardingScreen stacks a progress strip, an AnimatedContent that swaps the
 * current step's content, and a navigation row whose buttons call onBack, onNext or submit on the
 * view model. The goal, day and workouts pages show Choice rows and report picks only through
 * callbacks. ResultPage shows the computed norm, and small helpers such as PageTitle, Label, Hint,
 * Step and Macro keep text styles and colours consistent.
 */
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
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import by.alrevex.app.ui.components.TagliButton
import by.alrevex.app.ui.components.TagliOutlinedButton
import by.alrevex.app.ui.theme.TaliTokens
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.State
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType
import androidx.compose.foundation.border
import androidx.compose.foundation.selection.selectable
import androidx.compose.ui.semantics.Role
import androidx.compose.foundation.layout.ColumnScope
import by.alrevex.app.domain.profile.Goal
import androidx.compose.ui.unit.sp
import by.alrevex.app.ui.components.TagliFormat
import androidx.compose.ui.graphics.Color

// Onboarding screen: page strip on top, the animated step content in the middle
// and the back / next navigation row at the bottom.
@Composable
fun OnboardingScreen(
    modifier: Modifier = Modifier,
    model: OnboardingViewModel = hiltViewModel(),
) {
    // The State object itself is kept, not just its value, so click handlers and child composables
    // can read state.value at the moment they run instead of a value captured during an earlier
    // composition.
    val stateHolder = model.state.collectAsStateWithLifecycle()
    val state by stateHolder
    // Back is intercepted only past the first page; on page 0 the press goes to the next handler
    // below, so leaving the screen works as usual.
    BackHandler(enabled = state.pageIndex > 0, onBack = { model.onBack() })
    Column(
        modifier = modifier
            .fillMaxSize()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Count comes from the steps list, so adding or removing a step resizes the strip with no
        // change here.
        PageStrip(
            index = state.pageIndex,
            count = state.steps.size,
            modifier = Modifier.padding(start = 24.dp, top = 20.dp, end = 24.dp),
        )
        // Direction comes from comparing the enum ordinals of the old and new step, and equal
        // ordinals count as forward. Forward slides the new page in from a tenth of its height
        // below and pushes the old one up; back does the mirror. For content 600 px tall the
        // offset is 60 px. Entering uses the medium duration and leaving the short one, so the old
        // page is gone before the new one settles.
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
            stepContent(vm = model, state = stateHolder, step = step)
        }
        // Bottom navigation row; the 12 dp gap separates the two buttons when both are shown.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // With both buttons shown, next has weight 1.6 against back's 1, so after the 12 dp
            // gap it takes 1.6/2.6, about 62%, of the width. On the first page next is alone and
            // fills the row.
            if (state.pageIndex > 0) {
                // Disabled while isSubmitting is set, so the user cannot step back during
                // submission.
                TagliOutlinedButton(
                    onClick = model::onBack,
                    modifier = Modifier.weight(1f),
                    enabled = !state.isSubmitting,
                    content = ComposableSingletonsOnboardingScreenKt.lambda527939531,
                )
            }
            // On the last step the button submits instead of advancing.
            TagliButton(
                onClick = { onNextClick(model, stateHolder) },
                modifier = Modifier.weight(if (state.pageIndex > 0) 1.6f else 1f),
                enabled = state.canGoNext && !state.isSubmitting,
            ) {
                // While submitting, a 20 dp spinner replaces the icon and label. The button is
                // also disabled then, so taps cannot reach onNextClick again.
                if (state.isSubmitting) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = MaterialTheme.colorScheme.onPrimary,
                        strokeWidth = 2.dp,
                    )
                } else {
                    // Only the last step gets the check icon.
                    if (state.pageIndex == state.steps.lastIndex) {
                        // This check compares pageIndex with steps.lastIndex, while the click
                        // handler and label use step.isLast. Both must agree on the final page for
                        // icon, label and action to line up.
                        Icon(
                            imageVector = Icons.Rounded.Check,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                        )
                        // The 8 dp gap keeps the icon off the label text.
                        Spacer(Modifier.size(8.dp))
                    }
                    ButtonLabel(stateHolder)
                }
            }
        }
    }
}

private fun onBackClick(model: OnboardingViewModel) {
    model.onBack()
}

/**
 * Reads state.value when the click happens, so the choice between submit and onNext follows the
 * step current at that moment, not at the last recomposition.
 */
private fun onNextClick(model: OnboardingViewModel, state: State<OnboardingUiState>) {
    if (state.value.step.isLast) model.submit() else model.onNext()
}

// region Buttons

@Composable
private fun RowScope.ButtonLabel(state: State<OnboardingUiState>) {
    // Submitting is checked before the last-step case, so the in-progress text wins even on the
    // final page.
    Text(
        when {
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
        // With count 5 and index 2, the weights are 1, 1, 2, 1, 1, so the current segment takes
        // 2/6 of the width left after four 6 dp gaps, and segments 0 to 2 are accent. An index at
        // or past count fills every segment and widens none.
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

/**
 * The title carries heading semantics so screen readers can jump to it. The explanation line is
 * skipped entirely when why is null, and the 4 dp spacer is added in both cases.
 */
@Composable
internal fun PageTitle(title: String, why: String? = null) {
    Text(
        text = title,
        style = TagliType.headline,
        color = TagliColors.ink,
        modifier = Modifier.semantics { heading() },
    )
    if (why != null) {
        Text(
            text = why,
            style = TagliType.bodySmall,
            color = TagliColors.inkSoft,
        )
    }
    Spacer(modifier = Modifier.height(4.dp))
}

/**
 * Section caption; the 8 dp top padding separates it from the block above.
 */
@Composable
internal fun Label(text: String) {
    Text(
        text = text,
        style = TagliType.sectionHeader,
        color = TagliColors.inkSoft,
        modifier = Modifier.padding(top = 8.dp),
    )
}

// endregion

/**
 * Part of the onboarding screen: a single selectable choice row, showing a title,
 * an optional hint and a radio-style marker.
 */
@Composable
internal fun Choice(
    title: String,
    hint: String?,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The same 12 dp shape is used for background and border so both follow one outline.
    val corner = RoundedCornerShape(12.dp)
    // Besides the marker, a thicker accent border (2.5 dp against 1.5 dp) is what marks the
    // selected row.
    val borderW = if (selected) 2.5.dp else 1.5.dp
    val borderC = if (selected) TagliColors.accent else TagliColors.ink.copy(alpha = 0.55f)

    // Modifier order matters here. Background and border come before selectable and padding comes
    // last, so the touch area and ripple cover the whole bordered card, including its inner
    // padding. Role.RadioButton lets accessibility services announce the row as a radio option
    // with its selected state.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(TagliColors.card, corner)
            .border(borderW, borderC, corner)
            .selectable(selected = selected, onClick = onClick, role = Role.RadioButton)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the text column all the width left after the 22 dp marker and the 12 dp
        // gap.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(title, style = TagliType.button, color = TagliColors.ink)
            // A hint made only of whitespace is dropped just like null, so it adds no empty line.
            if (!hint.isNullOrBlank()) {
                Text(hint, style = TagliType.bodySmall, color = TagliColors.inkSoft)
            }
        }

        // Маркер-«радио».
        Box(
            modifier = Modifier
                .size(22.dp)
                .border(1.5.dp, if (selected) TagliColors.accent else TagliColors.inkMuted, RoundedCornerShape(11.dp))
                .padding(5.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The 22 dp ring with 11 dp corners is a circle. After 5 dp padding the inner dot is
            // 12 dp with 6 dp corners, so it is a circle too.
            if (selected) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(TagliColors.accent, RoundedCornerShape(6.dp)),
                )
            }
        }
    }
}

/** Кнопка «дальше» на странице тела срабатывает, только если переход разрешён. */
internal fun goNextFromBody(state: OnboardingUiState, onNext: () -> Unit) {
    if (state.canGoNext) onNext()
}

/**
 * Adds one Choice per Goal entry in declaration order and marks the row equal to draft.goal.
 * Tapping a row only hands its goal to onGoal; the caller updates the state.
 */
@Composable
internal fun ColumnScope.GoalPage(state: OnboardingUiState, onGoal: (Goal) -> Unit) {
    PageTitle(
        "Чего хочешь?",
        "От цели зависит норма. Передумаешь — поменяешь на обложке блокнота.",
    )
    for (goal in Goal.entries) {
        Choice(goal.label(), goal.hint(), state.draft.goal == goal, { onGoal(goal) })
    }
}

/**
 * Same pattern as the goal page, but selection is compared against state.dayType rather than a
 * field of draft.
 */
@Composable
internal fun ColumnScope.DayPage(state: OnboardingUiState, onDay: (DayType) -> Unit) {
    PageTitle(
        "Каким был бы твой день без спорта?",
        "Работа, учёба, дорога, дела по дому. Тренировки — на следующей странице.",
    )
    for (type in DayType.entries) {
        Choice(type.title, type.hint, state.dayType == type, { onDay(type) })
    }
}

/**
 * The framed note defines what counts as a workout before the options are listed. Selection is
 * compared against state.workouts.
 */
@Composable
internal fun ColumnScope.WorkoutsPage(state: OnboardingUiState, onWorkouts: (Workouts) -> Unit) {
    PageTitle("Сколько тренировок в неделю?")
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

// Result page shown at the end of onboarding: the daily norm, the macro split
// and how the numbers were calculated.
@Composable
internal fun ResultPage(scope: ColumnScope, state: OnboardingUiState) {
    // ColumnScope comes in as a parameter, so with(scope) runs the body with it as receiver. Here
    // return@with leaves that block, which is the whole function body.
    with(scope) {
        val preview = state.preview
        // Minors and a missing preview both get the same short page with no numbers. The rest runs
        // only with a non-null preview, which smart-casts the local val for the reads below.
        if (state.isMinor || preview == null) {
            PageTitle(
                "Всё готово",
                "Tagli будет печатать этикетки с калориями и составом, а тарелка покажет, из чего состоял день."
            )
            Hint(
                "Норму до 18 лет Tagli не ставит. Если нужен план питания — его лучше составлять с врачом."
            )
            return@with
        }
        PageTitle(
            "Твоя норма",
            "Ориентир на день. Тарелка в блокноте будет показывать, сколько уже съедено."
        )
        // Карточка нормы
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(TagliColors.card, RoundedCornerShape(14.dp))
                .border(1.5.dp, TagliColors.ink, RoundedCornerShape(14.dp))
                .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Bottom alignment puts the small unit text at the foot of the 40 sp figure, and its 6
            // dp bottom padding lifts it slightly.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Bottom,
            ) {
                Text(
                    TagliFormat.int(preview.kcal),
                    style = TagliType.headline.copy(fontSize = 40.sp, lineHeight = 44.sp),
                    color = TagliColors.ink,
                )
                Text(
                    "ккал в день",
                    style = TagliType.body,
                    color = TagliColors.inkSoft,
                    modifier = Modifier.padding(bottom = 6.dp),
                )
            }
            // Macro grams are shown exactly as preview supplies them, as integers, with no
            // rounding here.
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                Macro("белки", preview.protein, TagliColors.protein)
                Macro("жиры", preview.fat, TagliColors.fat)
                Macro("углеводы", preview.carbs, TagliColors.carbs)
            }
        }

        // The three steps trace resting expenditure, then the activity-adjusted figure, then the
        // goal-corrected norm, each read from preview fields.
        Label("КАК ПОСЧИТАНО")
        Step("Организм в покое тратит", "${TagliFormat.int(preview.bmr)} ккал")
        Step("С твоим днём и тренировками", "${TagliFormat.int(preview.withActivity)} ккал")
        // The percentages are wording only; the figure printed is preview.kcal as supplied, not
        // computed here. With withActivity at 2400 and goal LOSE, the label says minus 15%, but
        // the number shown is whatever preview.kcal holds. Any goal other than LOSE or GAIN gets
        // the unchanged text.
        val correction = when (state.draft.goal) {
            Goal.LOSE -> "Чтобы худеть — минус 15%"
            Goal.GAIN -> "Чтобы набирать — плюс 12%"
            else -> "Чтобы держать вес — без изменений"
        }
        Step(correction, "${TagliFormat.int(preview.kcal)} ккал")
        Hint(
            "Поменять норму вручную можно на обложке → «Счёт и этикетка». Или просто скажи консультанту."
        )
    }
}

/**
 * One legend item: a 10 dp coloured square, then the name and grams, for example "белки 120 г".
 */
@Composable
private fun Macro(name: String, grams: Int, color: Color) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        Box(
            Modifier.size(10.dp).background(color, RoundedCornerShape(2.dp))
        )
        Text("$name $grams г", style = TagliType.bodySmall, color = TagliColors.ink)
    }
}

/**
 * Weight 1 on the label pushes the value to the row's end, so values line up in a right-hand
 * column across steps.
 */
@Composable
private fun Step(what: String, value: String) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = what,
            modifier = Modifier.weight(1f),
            style = TagliType.bodySmall,
            color = TagliColors.inkSoft,
        )
        Text(
            text = value,
            style = TagliType.number,
            color = TagliColors.ink,
        )
    }
}

/**
 * warn changes only the colour, to warnText; the style stays bodySmall.
 */
@Composable
internal fun Hint(text: String, warn: Boolean = false) {
    Text(
        text = text,
        style = TagliType.bodySmall,
        color = if (warn) TagliColors.warnText else TagliColors.inkSoft,
    )
}
