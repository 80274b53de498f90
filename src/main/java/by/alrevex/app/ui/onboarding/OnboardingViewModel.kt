package by.alrevex.app.ui.onboarding

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.alrevex.app.domain.profile.Goal
import by.alrevex.app.domain.profile.ProfileError
import by.alrevex.app.domain.profile.ProfileResult
import by.alrevex.app.domain.profile.Sex
import by.alrevex.app.domain.profile.UserProfileDraft
import by.alrevex.app.domain.profile.UserProfileRepository
import by.alrevex.app.domain.session.SessionRepository
import java.time.LocalDate
import java.time.Period
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Онбординг. Все ответы хранятся в `SavedStateHandle`, поэтому переживают
 * смерть процесса, и пользователь продолжает с того же шага.
 */
@HiltViewModel
class OnboardingViewModel
    @Inject
    constructor(
        private val savedStateHandle: SavedStateHandle,
        private val userProfileRepository: UserProfileRepository,
        private val sessionRepository: SessionRepository,
    ) : ViewModel() {
        // restoreState() runs while this property is initialised, so it must not read _state or
        // call persist().
        private val _state = MutableStateFlow(restoreState())

        /** Состояние онбординга. */
        val state: StateFlow<OnboardingUiState> = _state.asStateFlow()

        // ── пол ──

        fun onSexSelected(sex: Sex) = updateDraft { it.copy(sex = sex) }

        // ── рост ──

        /**
         * Рост: только цифры, не больше трёх. Значение вне 100..250 см не
         * принимается, но ошибка во время ввода не показывается.
         */
        fun onHeightChanged(input: String) {
            // The text field keeps up to three digits even when they are out of range. For
            // example, "99" is shown but heightCm is null, and "2505" is cut to "250", which is
            // accepted.
            val digits = input.filter { it.isDigit() }.take(3)
            val value = digits.toIntOrNull()?.takeIf { it in OnboardingLimits.MIN_HEIGHT_CM..OnboardingLimits.MAX_HEIGHT_CM }
            _state.update { it.copy(heightInput = digits, draft = it.draft.copy(heightCm = value), errorMessage = null) }
            persist()
        }

        // ── дата рождения ──

        /**
         * Дата вводится восемью цифрами (ДДММГГГГ). Неверная дата просто даёт
         * null из [parseBirth] — без сообщения об ошибке.
         */
        fun onBirthChanged(input: String) {
            val digits = input.filter { it.isDigit() }.take(8)
            val parsed = if (digits.length == 8) parseBirth(digits) else null
            _state.update { current ->
                // Counts whole years only, so someone whose 18th birthday is tomorrow gets 17.
                val age = parsed?.let { Period.between(it, LocalDate.now()).years }
                // An incomplete or invalid date gives age null, which keeps the current goal,
                // including a forced MAINTAIN.
                val goal = when {
                    // До 18 лет доступна только цель «держать вес».
                    age != null && age < 18 -> Goal.MAINTAIN
                    // Исполнилось 18 — вынужденная цель сбрасывается, выбор снова открыт.
                    current.isMinor && age != null && age >= 18 -> null
                    else -> current.draft.goal
                }
                current.copy(
                    draft = current.draft.copy(birthDate = parsed, goal = goal),
                    birthInput = digits,
                    errorMessage = null,
                )
            }
            persist()
        }

        // ── вес ──

        /**
         * Вес принимается с запятой или точкой; запятая заменяется на точку.
         * Значение вне 30..300 кг не принимается, ошибка не показывается.
         */
        fun onWeightChanged(input: String) {
            // The five-character limit applies before the comma is replaced. "72,5" becomes 72.5,
            // and "1.2.3" fails to parse, so weightKg is null.
            val raw = input.filter { it.isDigit() || it == '.' || it == ',' }.take(5)
            val canonical = raw.replace(',', '.')
            val value = canonical.toDoubleOrNull()?.takeIf { it in OnboardingLimits.MIN_WEIGHT_KG..OnboardingLimits.MAX_WEIGHT_KG }
            _state.update { it.copy(weightInput = raw, draft = it.draft.copy(weightKg = value), errorMessage = null) }
            persist()
        }

        // ── цель ──

        fun onGoalSelected(goal: Goal) = updateDraft { it.copy(goal = goal) }

        // ── активность ──

        /**
         * Уровень активности считается из типа дня и числа тренировок, как только
         * выбраны оба; иначе он не задан.
         */
        fun onDaySelected(day: DayType) {
            _state.update {
                // Activity stays null until both a day type and a workouts value are chosen. The
                // same rule applies in onWorkoutsSelected.
                val updated = it.workouts
                    ?.let { w -> activityLevelOf(day, w) }
                it.copy(dayType = day, draft = it.draft.copy(activityLevel = updated))
            }
            persist()
        }

        fun onWorkoutsSelected(w: Workouts) {
            _state.update {
                val updated = it.dayType
                    ?.let { d -> activityLevelOf(d, w) }
                it.copy(workouts = w, draft = it.draft.copy(activityLevel = updated))
            }
            persist()
        }

        // ── переходы ──

        /** Следующий шаг — только если текущий заполнен и не последний. */
        fun onNext() {
            val current = _state.value
            if (!current.canGoNext || current.step.isLast) return
            // If the step is not in steps, indexOf gives -1, so next becomes the first step.
            val i = current.steps.indexOf(current.step)
            val next = current.steps.getOrElse(i + 1) { current.step }
            _state.update { it.copy(step = next, errorMessage = null) }
            persist()
        }

        /**
         * Назад на предыдущий шаг онбординга. Возвращает `false`, если это
         * первый шаг и назад некуда.
         */
        fun onBack(): Boolean {
            val current = _state.value
            val i = current.steps.indexOf(current.step)
            // Also covers -1, when the current step is not in steps.
            if (i <= 0) return false
            _state.update { it.copy(step = current.steps[i - 1], errorMessage = null) }
            persist()
            return true
        }

        // ── завершение ──

        /**
         * Сохраняет профиль, затем первый вес, затем отмечает онбординг
         * завершённым. Успех каждого сохранения отмечается в `SavedStateHandle`,
         * поэтому повторный `submit` после сбоя не повторяет уже выполненные вызовы.
         */
        fun submit() {
            val current = _state.value
            val weight = current.draft.weightKg ?: return
            // The null weight check comes first, so a missing weight silently ignores the tap. The
            // isSubmitting check blocks a second launch while one is in flight.
            if (!current.canGoNext || !current.step.isLast || current.isSubmitting) return
            _state.update { it.copy(isSubmitting = true, errorMessage = null) }
            viewModelScope.launch {
                // A missing key reads as null, and "!= true" treats that as not yet saved. Once
                // set, the flag skips the call on later submits until persist() clears it.
                if (savedStateHandle.get<Boolean>(KEY_PROFILE_SAVED) != true) {
                    // The draft captured before launch is sent, so edits made during the call are
                    // not part of this request.
                    when (val result = userProfileRepository.updateProfile(current.draft)) {
                        ProfileResult.Success -> {
                            // Запоминаем успех, чтобы повторная попытка не отправляла профиль ещё раз.
                            savedStateHandle[KEY_PROFILE_SAVED] = true
                        }

                        is ProfileResult.Failure -> {
                            // Clears isSubmitting so the user can retry. Steps already marked
                            // saved are skipped on the retry.
                            fail(result.reason)
                            return@launch
                        }
                    }
                }
                if (savedStateHandle.get<Boolean>(KEY_WEIGHT_SAVED) != true) {
                    when (val result = userProfileRepository.recordWeight(weight, LocalDate.now())) {
                        ProfileResult.Success -> savedStateHandle[KEY_WEIGHT_SAVED] = true
                        is ProfileResult.Failure -> {
                            fail(result.reason)
                            return@launch
                        }
                    }
                }
                // Reached only after both the profile and weight flags are set, in this call or an
                // earlier one.
                sessionRepository.onOnboardingCompleted()
                _state.update { it.copy(isSubmitting = false) }
            }
        }

        private fun fail(reason: ProfileError) {
            _state.update { it.copy(isSubmitting = false, errorMessage = messageFor(reason)) }
        }

        // The when is an expression over every ProfileError constant, so adding a constant
        // requires a new branch here.
        private fun messageFor(reason: ProfileError): String =
            when (reason) {
                ProfileError.UNAUTHORIZED ->
                    "Сессия устарела. Выйди и войди заново — ответы сохранятся."
                ProfileError.VALIDATION ->
                    "Сервер не принял данные. Проверь рост, вес и дату рождения."
                ProfileError.TOO_YOUNG ->
                    "Tagli пока для тех, кому исполнилось 13."
                ProfileError.GOAL_NOT_ALLOWED ->
                    "До 18 лет доступна только цель «держать вес». Проверь дату рождения."
                ProfileError.NO_CONNECTION ->
                    "Нет связи. Ответы сохранены — нажми ещё раз, когда появится интернет."
                ProfileError.SERVER ->
                    "Сервер сейчас не отвечает. Попробуй через пару минут."
                ProfileError.UNKNOWN ->
                    "Что-то пошло не так. Попробуй ещё раз."
            }

        /** Скрывает показанное сообщение об ошибке. */
        fun onErrorDismissed() {
            _state.update { it.copy(errorMessage = null) }
        }

        // ── внутрянка ──

        private fun updateDraft(transform: (UserProfileDraft) -> UserProfileDraft) {
            _state.update { it.copy(draft = transform(it.draft), errorMessage = null) }
            persist()
        }

        /**
         * Разбирает дату из восьми цифр ДДММГГГГ. Возвращает null, если дата
         * невалидна, не позже [OnboardingLimits.oldestBirthDate] или не раньше сегодняшней.
         */
        private fun parseBirth(digits: String): LocalDate? {
            val day = digits.substring(0, 2).toIntOrNull() ?: return null
            val month = digits.substring(2, 4).toIntOrNull() ?: return null
            val year = digits.substring(4, 8).toIntOrNull() ?: return null
            val date = runCatching { LocalDate.of(year, month, day) }.getOrNull() ?: return null
            val now = LocalDate.now()
            val oldest = OnboardingLimits.oldestBirthDate(now)
            // Both bounds are strict, so the oldest date itself and today are rejected.
            return date.takeIf { candidate ->
                candidate.isAfter(oldest) && candidate.isBefore(now)
            }
        }

        // Raw input strings and enum names are stored instead of parsed values, so restoreState
        // re-parses them. Unset fields are written as null. The profile flag is cleared here, so
        // answers changed after a saved profile are sent again; the weight flag is not written.
        private fun persist() {
            val current = _state.value
            savedStateHandle[KEY_PROFILE_SAVED] = false
            savedStateHandle[KEY_STEP] = current.step.name
            savedStateHandle[KEY_SEX] = current.draft.sex?.name
            savedStateHandle[KEY_BIRTH] = current.birthInput
            savedStateHandle[KEY_HEIGHT] = current.heightInput
            savedStateHandle[KEY_WEIGHT] = current.weightInput
            savedStateHandle[KEY_GOAL] = current.draft.goal?.name
            savedStateHandle[KEY_DAY] = current.dayType?.name
            savedStateHandle[KEY_WORKOUTS] = current.workouts?.name
        }

        private fun restoreState(): OnboardingUiState {
            val birth = savedStateHandle.get<String>(KEY_BIRTH).orEmpty()
            val height = savedStateHandle.get<String>(KEY_HEIGHT).orEmpty()
            val weight = savedStateHandle.get<String>(KEY_WEIGHT).orEmpty()
            val day = savedStateHandle.get<String>(KEY_DAY)
                ?.let { name -> runCatching { DayType.valueOf(name) }.getOrNull() }
            val workouts = savedStateHandle.get<String>(KEY_WORKOUTS)
                ?.let { name -> runCatching { Workouts.valueOf(name) }.getOrNull() }
            val step = savedStateHandle.get<String>(KEY_STEP)
                ?.let { name -> runCatching { OnboardingStep.valueOf(name) }.getOrNull() }
                ?: OnboardingStep.ABOUT
            val sex = savedStateHandle.get<String>(KEY_SEX)
                ?.let { name -> runCatching { Sex.valueOf(name) }.getOrNull() }
            // The birth date is checked again against the current date, so the same digits can be
            // accepted in one session and rejected after a restore.
            val birthDate = if (birth.length == 8) parseBirth(birth) else null
            val heightCm = height.toIntOrNull()?.takeIf { it in OnboardingLimits.MIN_HEIGHT_CM..OnboardingLimits.MAX_HEIGHT_CM }
            val weightKg = weight.replace(',', '.').toDoubleOrNull()?.takeIf { it in OnboardingLimits.MIN_WEIGHT_KG..OnboardingLimits.MAX_WEIGHT_KG }
            // The goal is restored as stored, without the under-18 rule from onBirthChanged.
            val goal = savedStateHandle.get<String>(KEY_GOAL)
                ?.let { name -> runCatching { Goal.valueOf(name) }.getOrNull() }
            val activity = if (day != null && workouts != null) activityLevelOf(day, workouts) else null
            val draft = UserProfileDraft(
                sex = sex,
                birthDate = birthDate,
                heightCm = heightCm,
                weightKg = weightKg,
                goal = goal,
                activityLevel = activity,
            )
            return OnboardingUiState(
                step = step,
                draft = draft,
                birthInput = birth,
                heightInput = height,
                weightInput = weight,
                dayType = day,
                workouts = workouts,
            )
        }

        // Restored state is looked up by these strings, so renaming one drops that saved answer
        // after process death.
        private companion object {
            // Ключи ответов онбординга в SavedStateHandle.
            const val KEY_STEP = "onb_step"
            const val KEY_SEX = "onb_sex"
            const val KEY_BIRTH = "onb_birth"
            const val KEY_HEIGHT = "onb_height"
            const val KEY_WEIGHT = "onb_weight"
            const val KEY_GOAL = "onb_goal"
            const val KEY_DAY = "onb_day"
            const val KEY_WORKOUTS = "onb_workouts"

            // Флаги «профиль уже сохранён» и «вес уже записан» — чтобы повторный
            // submit не повторял успешные вызовы.
            const val KEY_PROFILE_SAVED = "onb_profile_saved"
            const val KEY_WEIGHT_SAVED = "onb_weight_saved"
        }
    }
