package by.alrevex.app.ui.onboarding

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.State

// Small helpers for the onboarding screen: empty and keyboard-action callbacks for the number fields,
// a Russian plural-form helper for years, and a state reader for the onboarding screen.
internal fun numberFieldEmptyAction(): Unit {}

internal fun numberFieldKeyboardActionFirst(function: () -> Unit, keyboardScope: KeyboardActionScope) {
    function();
}

internal fun numberFieldKeyboardActionSecond(function: () -> Unit, keyboardScope: KeyboardActionScope) {
    function();
}

/**
 * Russian plural for years: 1 and 21 give "год", 2–4 and 22 give "года", 11–14 and 5 give "лет";
 * negative n always yields "лет".
 */
private fun yearsWord(n: Int): String { val mod10 = n % 10; val mod100 = n % 100; return when { mod10 == 1 && mod100 != 11 -> "год"; mod10 in 2..4 && (mod100 < 10 || mod100 >= 20) -> "года"; else -> "лет" } }

private fun onboardingScreenState(state: State<OnboardingUiState>): OnboardingUiState { return state.value; }
