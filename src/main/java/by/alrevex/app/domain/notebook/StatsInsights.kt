package by.alrevex.app.domain.notebook

import java.time.LocalDate

/** Аналитика за период [from..to]. */
data class StatsInsights(
    val from: LocalDate,
    val to: LocalDate,
    val topDishes: List<Pair<String, Int>>,
    /** Средняя калорийность одного блюда по имени. */
    val dishAvgKcal: Map<String, Int>,
    val kcalByHour: List<Double>,
    val mealsByHour: List<Int>,
    val dayParts: List<Pair<String, Int>>,
    val weekdays: List<Pair<Int, Int>>,
    val proteinPct: Int,
    val fatPct: Int,
    val carbsPct: Int,
    val streakCurrent: Int,
    val streakBest: Int,
    val daysWithData: Int,
    val kcalWithin: Int,
    val proteinReached: Int,
    val fatOver: Int,
    val carbsOver: Int,
    val hasTargets: Boolean,
    val avgMealsPerDay: Double,
    val avgFirstMeal: String?,
    val avgLastMeal: String?,
    /** День, ближе всего к цели. */
    val closestDay: Pair<LocalDate, Int>?,
    /** Самый тяжёлый день. */
    val heaviestDay: Pair<LocalDate, Int>?,
    val tryLess: List<Pair<String, Int>>,
)
