/*
 * Serializable request body for creating a food entry: an entry id, time and date strings, a
 * required item list, and optional descriptive fields.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * Fields defaulting to null may be absent from decoded input.
 */
@Serializable
data class CreateFoodEntryRequestDto(
    val clientEntryId: String,
    val eatenAt: String,
    val localDate: String,
    val mealType: String? = null,
    val inputSource: String? = null,
    val comment: String? = null,
    val items: List<CreateFoodItemDto>,
    val dishTitle: String? = null,
    val massApprox: Boolean? = null,
    val note: String? = null,
    val confidence: String? = null,
)
