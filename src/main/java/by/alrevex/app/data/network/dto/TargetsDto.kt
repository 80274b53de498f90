package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** Дневная норма КБЖУ. */
@Serializable
data class TargetsDto(
    val caloriesKcal: Double = 0.0,
    val proteinG: Double = 0.0,
    val fatG: Double = 0.0,
    val carbsG: Double = 0.0,
)
