package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** Блюдо с числом появлений и средним калоражем. */
@Serializable
data class InsightDishDto(
    val title: String,
    val count: Int = 0,
    val avgKcal: Double = 0.0,
)
