/*
 * Holds one day's calorie and macro totals, its entry count and a data flag.
 */
package by.alrevex.app.domain.stats

import java.time.LocalDate

data class StatsDay(
    val date: LocalDate,
    val caloriesKcal: Double,
    val proteinG: Double,
    val fatG: Double,
    val carbsG: Double,
    val entryCount: Int,
    val hasData: Boolean,
)
