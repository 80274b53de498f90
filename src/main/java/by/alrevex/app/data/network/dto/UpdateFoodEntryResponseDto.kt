/*
 * Carries the labelVersion integer that kotlinx.serialization decodes from a food entry update
 * response.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateFoodEntryResponseDto(
    val labelVersion: Int
)
