/*
 * Holds a period's nutrition averages and day counts, decoded with kotlinx.serialization.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * Absent fields decode to zero, but weight change and target days stay null.
 */
@Serializable
data class StatsSummaryDto(
    val daysInPeriod: Int = 0,
    val daysWithData: Int = 0,
    val avgCaloriesKcal: Double = 0.0,
    val avgProteinG: Double = 0.0,
    val avgFatG: Double = 0.0,
    val avgCarbsG: Double = 0.0,
    val weightChangeKg: Double? = null,
    val daysWithinTarget: Int? = null,
)
