package by.alrevex.app.ui.onboarding

import java.time.LocalDate

/**
 * Bounds on the onboarding body numbers.
 */
object OnboardingLimits {

    /**
     * Birth-date bounds are today minus these years. From Feb 29, minusYears lands on Feb 28 in
     * non-leap years.
     */
    const val MIN_AGE_YEARS = 10L
    const val MAX_AGE_YEARS = 120L
    const val MIN_WEIGHT_KG = 30.0
    const val MAX_WEIGHT_KG = 300.0
    const val MIN_HEIGHT_CM = 100
    const val MAX_HEIGHT_CM = 250

    /** Earliest acceptable birth date for the given [today]. */
    fun oldestBirthDate(today: LocalDate): LocalDate = today.minusYears(MAX_AGE_YEARS)

    /** Latest acceptable birth date for the given [today]. */
    fun youngestBirthDate(today: LocalDate): LocalDate = today.minusYears(MIN_AGE_YEARS)
}
