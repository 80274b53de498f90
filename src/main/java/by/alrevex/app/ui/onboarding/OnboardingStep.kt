/*
 * Ordered onboarding screens, each with a display title.
 */
package by.alrevex.app.ui.onboarding

enum class OnboardingStep(val title: String) {
    ABOUT("О тебе"),
    BODY("Рост и вес"),
    GOAL("Цель"),
    DAY("Обычный день"),
    WORKOUTS("Тренировки"),
    RESULT("Норма");

    val isLast: Boolean get() = this == entries.last()
    /**
     * The ends clamp: RESULT.next() and ABOUT.previous() return the step itself.
     */
    fun next(): OnboardingStep = entries.getOrElse(ordinal + 1) { this }
    fun previous(): OnboardingStep = entries.getOrElse(ordinal - 1) { this }
}
