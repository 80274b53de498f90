/*
 * Period-wide day counts and average calories and macros, plus nullable weight change and
 * days-within-target count.
 */
package by.alrevex.app.domain.stats

data class StatsSummary(
    val daysInPeriod: Int,
    val daysWithData: Int,
    val avgCaloriesKcal: Double,
    val avgProteinG: Double,
    val avgFatG: Double,
    val avgCarbsG: Double,
    val weightChangeKg: Double?,
    val daysWithinTarget: Int?,
)
