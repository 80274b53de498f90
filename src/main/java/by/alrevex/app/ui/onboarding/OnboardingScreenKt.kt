/*
 * Draws the onboarding pages in Jetpack Compose. stepContent picks the page for the current
 * OnboardingStep and passes it the current OnboardingUiState from the State. It also wires the
 * page's inputs to OnboardingViewModel callbacks. AboutPage and BodyPage hold no state of their
 * own: each edit goes up through a callback and comes back as a new state value, which then drives
 * the red underlines and warning hints. Their inputs are built from NumberField, a BasicTextField
 * with a placeholder, a unit label and a coloured underline. Below the page, a banner shows the
 * state's errorMessage for as long as it is non-null.
 */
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
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import by.alrevex.app.domain.profile.Sex
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.foundation.text.KeyboardActionScope

// Page for the current step, followed by a dismissible error banner when one is set.
@Composable
internal fun AnimatedContentScope.stepContent(
    vm: OnboardingViewModel,
    state: State<OnboardingUiState>,
    step: OnboardingStep,
) {
    // verticalScroll comes before padding, so the 24/20 dp insets sit inside the scrolled content
    // and scroll with it instead of framing a fixed viewport.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        when (step) {
            // The Column's own receiver is passed as the ColumnScope argument.
            OnboardingStep.ABOUT -> AboutPage(this, state.value, vm::onSexSelected, vm::onBirthChanged)
            // BODY is the only page handed vm::onNext.
            OnboardingStep.BODY -> BodyPage(
                this, state.value,
                vm::onHeightChanged, vm::onWeightChanged, vm::onNext,
            )
            OnboardingStep.GOAL -> GoalPage(state.value, vm::onGoalSelected)
            OnboardingStep.DAY -> DayPage(state.value, vm::onDaySelected)
            OnboardingStep.WORKOUTS -> WorkoutsPage(state.value, vm::onWorkoutsSelected)
            OnboardingStep.RESULT -> ResultPage(this, state.value)
        }

        // The banner sits in the same scrolling column after the page, so on a long page it may
        // only be visible after scrolling down.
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
                // The button only reports the dismissal, and the banner stays on screen until the
                // next state has a null errorMessage.
                TextButton(onClick = vm::onErrorDismissed, content = ComposableSingletonsOnboardingScreenKt.lambda102313581)
            }
        }
    }
}

/**
 * Both sides run at the same time with default specs, so the old page fades out while the new one
 * fades in over it.
 */
private fun AnimatedContentTransitionScope<*>.contentTransform(): ContentTransform {
    return fadeIn() togetherWith fadeOut()
}

@Composable
private fun AboutPage(
    scope: ColumnScope,
    state: OnboardingUiState,
    onSex: (Sex) -> Unit,
    onBirth: (String) -> Unit,
) {
    PageTitle(
        title = "Давай познакомимся",
        why = "Пол и возраст нужны формуле, по которой считается норма. " +
            "Никто, кроме тебя, их не видит.",
    )

    Label("ПОЛ")
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The fixed list sets the button order, female then male, and each Choice takes an equal
        // share of the row through weight(1f).
        listOf(Sex.FEMALE, Sex.MALE).forEach { sex ->
            Choice(
                title = sex.label(),
                hint = null,
                selected = state.draft.sex == sex,
                onClick = { onSex(sex) },
                modifier = Modifier.weight(1f),
            )
        }
    }

    Label("ДАТА РОЖДЕНИЯ")
    // Состоявшийся возраст показываем прямо в поле, как у роста — «см».
    val ageLabel = state.ageYears
        ?.takeIf { !state.birthInvalid }
        ?.let { "$it ${yearsWord(it)}" }
    // ageLabel is null while the date is invalid or no age is known, and the unit text is then
    // omitted. For example, ageYears = 22 gives "22 года". DateTransformation only changes how
    // birthInput is drawn, because a VisualTransformation never alters the stored value.
    NumberField(
        value = state.birthInput,
        onChange = onBirth,
        placeholder = "ДД.ММ.ГГГГ",
        unit = ageLabel,
        keyboard = KeyboardType.NumberPassword,
        transformation = DateTransformation,
        error = state.birthInvalid,
    )
    // Only the first true case is shown. An invalid date hides the age hints, and tooYoung is
    // checked before isMinor, so a 12-year-old sees only the 13+ message and not the under-18 one.
    when {
        state.birthInvalid -> Hint(
            "Такой даты нет — проверь день и месяц.",
            warn = true,
        )
        state.tooYoung -> Hint(
            "Tagli пока для тех, кому исполнилось 13. Профили для детей, " +
                "которые ведут родители, появятся позже.",
            warn = true,
        )
        state.isMinor -> Hint(
            "До 18 лет Tagli показывает, что и сколько ты съел, но не ставит норму " +
                "и не советует худеть или набирать.",
        )
    }
}

@Composable
private fun BodyPage(
    scope: ColumnScope,
    state: OnboardingUiState,
    onHeight: (String) -> Unit,
    onWeight: (String) -> Unit,
    onDone: () -> Unit,
) {
    PageTitle(
        title = "Рост и вес",
        why = "Вес станет первой записью в графике веса. Взвешиваться потом — " +
            "когда захочешь.",
    )

    // «Далее» на клавиатуре роста переводит фокус на поле веса.
    val weightFocus = remember { FocusRequester() }

    Label("РОСТ")
    // The underline and the hint below share one condition. They wait for three characters, so
    // typing "17" on the way to "170" is not flagged, but "300", which parses to no height, is.
    NumberField(
        value = state.heightInput,
        onChange = onHeight,
        placeholder = "170",
        unit = "см",
        error = state.heightInput.length >= 3 && state.draft.heightCm == null,
        imeAction = ImeAction.Next,
        onIme = { weightFocus.requestFocus() },
    )
    // This is the same test as the error flag above, so the hint and the red underline always
    // appear together.
    if (state.heightInput.length >= 3 && state.draft.heightCm == null) {
        Hint("От 100 до 250 см", warn = true)
    }

    Label("ВЕС")
    // Pressing Done moves on only when the step can be left. Otherwise the key does nothing.
    NumberField(
        value = state.weightInput,
        onChange = onWeight,
        placeholder = "70",
        unit = "кг",
        modifier = Modifier.focusRequester(weightFocus),
        keyboard = KeyboardType.Decimal,
        error = state.weightInput.isNotEmpty() &&
            state.draft.weightKg == null &&
            state.weightInput.length >= 2,
        imeAction = ImeAction.Done,
        onIme = { goNextFromBody(state, onDone) },
    )
    // This matches the field's error flag, because length >= 2 already means non-empty. A single
    // character such as "7" is never flagged, while "12" with no parsed weight is.
    if (state.weightInput.length >= 2 && state.draft.weightKg == null) {
        Hint("От 30 до 300 кг, дробь — через запятую", warn = true)
    }
}

/**
 * The Russian form is chosen from the last two digits. 21 gives m100 = 21 and m10 = 1, so "год";
 * 34 gives m10 = 4, so "года"; 14 and 112 fall in 11..19, so "лет". A negative n never matches a
 * range and also gets "лет".
 */
private fun yearsWord(n: Int): String {
    val m100 = n % 100
    val m10 = n % 10
    return when {
        m100 in 11..19 -> "лет"
        m10 == 1 -> "год"
        m10 in 2..4 -> "года"
        else -> "лет"
    }
}

// Single-line numeric input with a placeholder, an optional unit label and a coloured underline.
@Composable
private fun NumberField(
    value: String,
    onChange: (String) -> Unit,
    placeholder: String,
    unit: String?,
    modifier: Modifier = Modifier,
    keyboard: KeyboardType = KeyboardType.Number,
    transformation: VisualTransformation = VisualTransformation.None,
    error: Boolean = false,
    imeAction: ImeAction = ImeAction.Done,
    onIme: () -> Unit = {},
) {
    Column(modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.Bottom) {
            Box(Modifier.weight(1f)) {
                // The placeholder is drawn underneath the text field in the same Box and headline
                // style, so it lines up with where typed text will appear and disappears with the
                // first character.
                if (value.isEmpty()) {
                    Text(placeholder, color = TagliColors.inkMuted.copy(alpha = 0.5f),
                        style = TagliType.headline)
                }
                BasicTextField(
                    value = value,
                    onValueChange = onChange,
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TagliType.headline.copy(color = TagliColors.ink),
                    keyboardOptions = KeyboardOptions(keyboardType = keyboard, imeAction = imeAction),
                    keyboardActions = KeyboardActions(onDone = { onIme() }, onNext = { onIme() }),
                    singleLine = true,
                    visualTransformation = transformation,
                    cursorBrush = SolidColor(TagliColors.accent),
                )
            }
            // The unit is bottom-aligned with the field, and the 6 dp bottom padding lifts the
            // smaller body text toward the headline's baseline.
            if (unit != null) {
                Spacer(Modifier.width(8.dp))
                Text(unit, color = TagliColors.inkSoft, style = TagliType.body,
                    modifier = Modifier.padding(bottom = 6.dp))
            }
        }
        // The colour goes by priority. Error is shown first, then accent once anything is typed,
        // and otherwise the muted colour.
        Box(
            Modifier.fillMaxWidth().padding(top = 4.dp).height(1.5.dp)
                .background(if (error) TagliColors.warnText else if (value.isNotEmpty()) TagliColors.accent else TagliColors.inkMuted)
        )
    }
}

// Small helpers for the onboarding screen: empty and keyboard-action callbacks for the number fields,
// a Russian plural-form helper for years, and a state reader for the onboarding screen.
internal fun numberFieldEmptyAction(): Unit {}

/**
 * The keyboard scope is ignored and only the given callback runs, the same as the onDone and
 * onNext lambdas passed to KeyboardActions in NumberField.
 */
internal fun numberFieldKeyboardActionFirst(function: () -> Unit, keyboardScope: KeyboardActionScope) {
    function();
}

/**
 * This has the same body as numberFieldKeyboardActionFirst: the scope is ignored and the callback
 * is called once.
 */
internal fun numberFieldKeyboardActionSecond(function: () -> Unit, keyboardScope: KeyboardActionScope) {
    function();
}

/**
 * This reads the current snapshot. When it is called during composition, the caller is recomposed
 * each time the State changes.
 */
private fun onboardingScreenState(state: State<OnboardingUiState>): OnboardingUiState { return state.value; }
