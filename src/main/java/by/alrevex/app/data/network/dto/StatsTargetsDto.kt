package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** Норма КБЖУ в статистике. */
@Serializable
data class StatsTargetsDto(
    val caloriesKcal: Double,
    val proteinG: Double,
    val fatG: Double,
    val carbsG: Double,
)
