/*
 * Calorie, protein, fat and carbohydrate targets that a Stats result may carry.
 */
package by.alrevex.app.domain.stats

data class StatsTargets(
    val caloriesKcal: Double,
    val proteinG: Double,
    val fatG: Double,
    val carbsG: Double,
)
