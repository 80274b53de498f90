package by.alrevex.app.ui.onboarding

import by.alrevex.app.domain.profile.ActivityLevel
import by.alrevex.app.domain.profile.Goal
import by.alrevex.app.domain.profile.Sex
import by.alrevex.app.domain.profile.UserProfileDraft
import java.time.LocalDate
import java.time.Period
import kotlin.math.roundToInt

/**
 * Состояние онбординга.
 *
 * [draft] — данные профиля. Остальные поля — ввод и ответы мастера: строки ввода
 * даты, роста и веса, тип дня, частота тренировок, флаг отправки и текст ошибки.
 */
data class OnboardingUiState(
    val step: OnboardingStep = OnboardingStep.ABOUT,
    val draft: UserProfileDraft = UserProfileDraft(),
    val birthInput: String = "",
    val heightInput: String = "",
    val weightInput: String = "",
    val dayType: DayType? = null,
    val workouts: Workouts? = null,
    val isSubmitting: Boolean = false,
    val errorMessage: String? = null,
) {

    /** Шаги, которые видит пользователь: несовершеннолетним шаг цели не показывается. */
    val steps: List<OnboardingStep>
        get() = OnboardingStep.entries.filterNot { isMinor && it == OnboardingStep.GOAL }

    /** Позиция в пейджере; если текущего шага нет в списке — 0. */
    val pageIndex: Int get() = steps.indexOf(step).coerceAtLeast(0)

    /** Полных лет на сегодняшнюю дату, null — если дата рождения не задана. */
    val ageYears: Int?
        get() = draft.birthDate?.let { Period.between(it, LocalDate.now()).years }

    /** Младше минимального возраста. */
    val tooYoung: Boolean get() = ageYears?.let { it < MIN_AGE } == true

    /** Младше совершеннолетия. */
    val isMinor: Boolean get() = ageYears?.let { it < ADULT_AGE } == true

    /** Дата введена полностью (8 цифр), но не распознана. */
    val birthInvalid: Boolean get() = birthInput.length == 8 && draft.birthDate == null

    /** Можно ли перейти с текущего шага дальше. */
    val canGoNext: Boolean get() = when (step) {
        // Users under MIN_AGE cannot leave the first step.
        OnboardingStep.ABOUT -> draft.sex != null && draft.birthDate != null && !tooYoung
        OnboardingStep.BODY -> draft.heightCm != null && draft.weightKg != null
        OnboardingStep.GOAL -> draft.goal != null
        OnboardingStep.DAY -> dayType != null
        OnboardingStep.WORKOUTS -> workouts != null
        // Goal is checked again here because minors never see the GOAL step.
        OnboardingStep.RESULT -> draft.activityLevel != null && draft.goal != null
    }

    /**
     * Предварительный расчёт нормы: базовый обмен по формуле Mifflin-St Jeor,
     * умноженный на коэффициент активности и поправку на цель, и разбивка на
     * белки, жиры и углеводы в долях от калорий.
     *
     * Null, пока не заполнены все нужные для расчёта данные.
     */
    val preview: NormPreview? get() {
        val sex = draft.sex ?: return null
        val age = ageYears ?: return null
        val height = draft.heightCm ?: return null
        val weight = draft.weightKg ?: return null
        val level = draft.activityLevel ?: return null
        val goal = draft.goal ?: return null

        // Mifflin-St Jeor with weight in kg, height in cm and age in full years; the sex constant
        // is +5 for MALE and -161 for any other value. Example: male, 80 kg, 180 cm, 30 years
        // gives 800 + 1125 - 150 + 5 = 1780.
        val bmr = 10.0 * weight + 6.25 * height - 5.0 * age + if (sex == Sex.MALE) 5.0 else -161.0
        val kcal = bmr * multiplier(level)
        val mod = when (goal) {
            Goal.LOSE -> 0.85
            Goal.MAINTAIN -> 1.0
            Goal.GAIN -> 1.12
        }
        // Rounding happens only when the result is built, so bmr, withActivity and kcal are each
        // rounded separately.
        val final = kcal * mod
        // Доли калорий: белки 30% при похудении, иначе 25%; жиры 25% при наборе, иначе 30%.
        val pro = final * if (goal == Goal.LOSE) 0.30 else 0.25
        val fat = final * if (goal == Goal.GAIN) 0.25 else 0.30
        // Protein and carbs carry 4 kcal per gram and fat 9. Example: target 2000 on LOSE gives
        // 600 kcal protein (150 g), 600 kcal fat (67 g) and 800 kcal left, so 200 g carbs.
        val carbs = (final - pro - fat) / 4.0
        return NormPreview(
            bmr = bmr.roundToInt(),
            withActivity = kcal.roundToInt(),
            kcal = final.roundToInt(),
            protein = (pro / 4.0).roundToInt(),
            fat = (fat / 9.0).roundToInt(),
            carbs = carbs.roundToInt(),
        )
    }

    /**
     * Ages compare as full years, so a 17-year-old is a minor but not too young.
     */
    companion object {
        const val MIN_AGE = 13
        const val ADULT_AGE = 18

        /** Коэффициент активности для уровня [level]. */
        fun multiplier(level: ActivityLevel): Double = when (level) {
            ActivityLevel.SEDENTARY -> 1.2
            ActivityLevel.LIGHT -> 1.375
            ActivityLevel.MODERATE -> 1.55
            ActivityLevel.HIGH -> 1.725
            ActivityLevel.ATHLETE -> 1.9
        }
    }
}
