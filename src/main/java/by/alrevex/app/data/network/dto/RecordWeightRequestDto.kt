/*
 * Serializable request body that carries a weight in kilograms and its measuredOn string.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class RecordWeightRequestDto(
    val weightKg: Double,
    val measuredOn: String,
)
