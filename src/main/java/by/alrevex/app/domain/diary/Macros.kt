/*
 * Carries energy in kcal and protein, fat and carbs in grams as Doubles, and ZERO sets all four to
 * 0.0.
 */
package by.alrevex.app.domain.diary

/** Калорийность и макронутриенты. */
public data class Macros(
    val caloriesKcal: Double,
    val proteinG: Double,
    val fatG: Double,
    val carbsG: Double,
) {
    public companion object {
        public val ZERO: Macros = Macros(0.0, 0.0, 0.0, 0.0)
    }
}
