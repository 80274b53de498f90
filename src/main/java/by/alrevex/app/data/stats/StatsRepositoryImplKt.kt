/*
 * Maps the stats response DTO into domain stats field by field and defines the period length used
 * for the cache key when no range is given. Dates go through a lenient parser, so one malformed
 * date string does not fail the whole mapping.
 */
package by.alrevex.app.data.stats

import by.alrevex.app.data.network.dto.StatsResponseDto
import by.alrevex.app.domain.stats.Stats
import by.alrevex.app.domain.stats.StatsDay
import by.alrevex.app.domain.stats.StatsSummary
import by.alrevex.app.domain.stats.StatsTargets
import by.alrevex.app.domain.stats.WeightPoint
import java.time.LocalDate

/**
 * Callers asking cachedStats for an unbounded period must pass this value to hit the entry written
 * by stats().
 */
internal const val DEFAULT_DAYS = 30L

/**
 * Day and weight lists keep the DTO's order; numbers are copied unchanged and only date strings
 * are converted.
 */
internal fun StatsResponseDto.toDomain(): Stats =
    Stats(
        from = parseDate(from),
        to = parseDate(to),
        days =
            days.map { day ->
                StatsDay(
                    date = parseDate(day.date),
                    caloriesKcal = day.caloriesKcal,
                    proteinG = day.proteinG,
                    fatG = day.fatG,
                    carbsG = day.carbsG,
                    entryCount = day.entryCount,
                    hasData = day.hasData,
                )
            },
        weights = weights.map { WeightPoint(date = parseDate(it.date), weightKg = it.weightKg) },
        targets = targets?.let {
            // Targets stay null when the response has none, while a summary is always built.
            StatsTargets(
                caloriesKcal = it.caloriesKcal,
                proteinG = it.proteinG,
                fatG = it.fatG,
                carbsG = it.carbsG,
            )
        },
        summary =
            StatsSummary(
                daysInPeriod = summary.daysInPeriod,
                daysWithData = summary.daysWithData,
                avgCaloriesKcal = summary.avgCaloriesKcal,
                avgProteinG = summary.avgProteinG,
                avgFatG = summary.avgFatG,
                avgCarbsG = summary.avgCarbsG,
                weightChangeKg = summary.weightChangeKg,
                daysWithinTarget = summary.daysWithinTarget,
            ),
    )

// Unparseable dates fall back to today.
private fun parseDate(value: String): LocalDate =
    runCatching { LocalDate.parse(value) }.getOrElse { LocalDate.now() }
