package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** Блюдо для создания записи о еде */
@Serializable
data class CreateFoodItemDto(
    val name: String,
    val grams: Double? = null,
    val caloriesKcal: Double,
    val proteinG: Double,
    val fatG: Double,
    val carbsG: Double,
    val editedByUser: Boolean
)
