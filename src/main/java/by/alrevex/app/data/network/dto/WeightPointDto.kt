package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** Замер веса. */
@Serializable
data class WeightPointDto(
    val date: String,
    val weightKg: Double,
)
