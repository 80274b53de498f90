package by.alrevex.app.domain.stats

import java.time.LocalDate

/** Aggregated intake for a period plus per-day weight points and derived metrics. */
data class Stats(
    val from: LocalDate,
    val to: LocalDate,
    val days: List<StatsDay>,
    val weights: List<WeightPoint>,
    val targets: StatsTargets?,
    val summary: StatsSummary,
)
