/*
 * Serializable insight list wrapper; missing fields decode as an empty list and false.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class InsightListResponseDto(
    val insights: List<InsightDto> = emptyList(),
    val available: Boolean = false
)
