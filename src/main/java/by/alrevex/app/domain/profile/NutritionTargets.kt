package by.alrevex.app.domain.profile

/**
 * Цели по питанию.
 *
 * @property caloriesKcal суточная норма калорий.
 * @property proteinG норма белка в граммах.
 * @property fatG норма жиров в граммах.
 * @property carbsG норма углеводов в граммах.
 * @property isManual true, если цели заданы вручную.
 */
data class NutritionTargets(
    val caloriesKcal: Double,
    val proteinG: Double,
    val fatG: Double,
    val carbsG: Double,
    val isManual: Boolean,
)
