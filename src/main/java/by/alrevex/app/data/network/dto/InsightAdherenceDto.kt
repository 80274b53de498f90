package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * Aggregate nutrition adherence stats. Fields missing from the payload
 * default to zero / false.
 */
@Serializable
data class InsightAdherenceDto(
    val daysWithData: Int = 0,
    val kcalWithin: Int = 0,
    val proteinReached: Int = 0,
    val fatOver: Int = 0,
    val carbsOver: Int = 0,
    val hasTargets: Boolean = false,
)
