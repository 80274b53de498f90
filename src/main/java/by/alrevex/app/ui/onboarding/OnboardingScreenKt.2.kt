package by.alrevex.app.ui.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import by.alrevex.app.domain.profile.Sex

@Composable
private fun AboutPage(
    scope: ColumnScope,
    state: OnboardingUiState,
    onSex: (Sex) -> Unit,
    onBirth: (String) -> Unit,
) {
    PageTitle(
        title = "Давай познакомимся",
        subtitle = "Пол и возраст нужны формуле, по которой считается норма. " +
            "Никто, кроме тебя, их не видит.",
    )

    Label("ПОЛ")
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each option takes weight 1f, so both buttons get equal width.
        listOf(Sex.FEMALE, Sex.MALE).forEach { sex ->
            Choice(
                label = sex.label(),
                subtitle = null,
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
    NumberField(
        value = state.birthInput,
        onValueChange = onBirth,
        placeholder = "ДД.ММ.ГГГГ",
        suffix = ageLabel,
        keyboardType = KeyboardType.NumberPassword,
        visualTransformation = DateTransformation,
        isError = state.birthInvalid,
    )
    // Only one hint shows, in this order: an invalid date hides the age checks, and tooYoung hides
    // the isMinor notice.
    when {
        state.birthInvalid -> Hint(
            "Такой даты нет — проверь день и месяц.",
            error = true,
        )
        state.tooYoung -> Hint(
            "Tagli пока для тех, кому исполнилось 13. Профили для детей, " +
                "которые ведут родители, появятся позже.",
            error = true,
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
        subtitle = "Вес станет первой записью в графике веса. Взвешиваться потом — " +
            "когда захочешь.",
    )

    // «Далее» на клавиатуре роста переводит фокус на поле веса.
    val weightFocus = remember { FocusRequester() }

    Label("РОСТ")
    NumberField(
        value = state.heightInput,
        onValueChange = onHeight,
        placeholder = "170",
        suffix = "см",
        isError = state.heightInput.length >= 3 && state.draft.heightCm == null,
        imeAction = ImeAction.Next,
        onNext = { weightFocus.requestFocus() },
    )
    // The height error waits for three characters, so partial input like "17" is not flagged while
    // typing.
    if (state.heightInput.length >= 3 && state.draft.heightCm == null) {
        Hint("От 100 до 250 см", error = true)
    }

    Label("ВЕС")
    // Pressing Done finishes only when the draft is complete. Otherwise the key does nothing.
    NumberField(
        value = state.weightInput,
        onValueChange = onWeight,
        placeholder = "70",
        suffix = "кг",
        modifier = Modifier.focusRequester(weightFocus),
        keyboardType = KeyboardType.Decimal,
        isError = state.weightInput.isNotEmpty() &&
            state.draft.weightKg == null &&
            state.weightInput.length >= 2,
        imeAction = ImeAction.Done,
        onNext = {
            if (state.draft.isComplete) onDone()
        },
    )
    // The weight error waits for two characters, so a single typed digit is not flagged.
    if (state.weightInput.length >= 2 && state.draft.weightKg == null) {
        Hint("От 30 до 300 кг, дробь — через запятую", error = true)
    }
}

/**
 * Russian plural of "year": 1, 21 → "год"; 2–4, 22 → "года"; 5–20 and 11–14 → "лет". The n % 100
 * check comes first, so 11–19 always take "лет" even when n % 10 is 1–4 (e.g. 112 → "лет").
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
