package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** One member of the fridge. */
@Serializable
data class FridgeMemberDto(
    val userId: String,
    val displayName: String? = null,
    val me: Boolean = false,
    val role: String = "MEMBER",
    val bookmarkColor: Int = 0,
    val photoVersion: Int = 0,
    val date: String? = null,
    val dishesVisible: Boolean = false,
    val numbersVisible: Boolean = false,
    val mealCount: Int = 0,
    val caloriesConsumed: Int? = null,
    val caloriesTarget: Int? = null,
    val meals: List<FridgeMealDto> = emptyList(),
)
