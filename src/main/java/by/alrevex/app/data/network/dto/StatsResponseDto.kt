/*
 * Models a serializable statistics payload in which only from and to must be present.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * When decoding, absent lists become empty, absent targets becomes null and absent summary gets a
 * default instance.
 */
@Serializable
data class StatsResponseDto(
    val from: String,
    val to: String,
    val days: List<StatsDayDto> = emptyList(),
    val weights: List<WeightPointDto> = emptyList(),
    val targets: StatsTargetsDto? = null,
    val summary: StatsSummaryDto = StatsSummaryDto(),
)
