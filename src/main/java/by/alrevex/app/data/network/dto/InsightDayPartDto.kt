package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** Доля части дня по калоражу. */
@Serializable
data class InsightDayPartDto(
    val code: String,
    val label: String = "",
    val kcalPct: Double = 0.0,
)
