/*
 * Describes a serializable statistics-insights payload for a from–to range, made of lists,
 * percentages, streak counts and optional day entries.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * Only from and to have no defaults, so decoding fails if either is missing. Any other absent
 * field falls back to an empty list, zero, null or a default InsightAdherenceDto.
 */
@Serializable
data class StatsInsightsDto(
    val from: String,
    val to: String,
    val topDishes: List<InsightDishDto> = emptyList(),
    val kcalByHour: List<Double> = emptyList(),
    val mealsByHour: List<Int> = emptyList(),
    val dayParts: List<InsightDayPartDto> = emptyList(),
    val weekdays: List<InsightWeekdayDto> = emptyList(),
    val proteinPct: Double = 0.0,
    val fatPct: Double = 0.0,
    val carbsPct: Double = 0.0,
    val streakCurrent: Int = 0,
    val streakBest: Int = 0,
    val adherence: InsightAdherenceDto = InsightAdherenceDto(),
    val avgMealsPerDay: Double = 0.0,
    val avgFirstMeal: String? = null,
    val avgLastMeal: String? = null,
    val closestDay: InsightDayDto? = null,
    val heaviestDay: InsightDayDto? = null,
    val tryLess: List<InsightTryLessDto> = emptyList(),
)
