package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** Правка сохранённой записи; [expectedVersion] — версия, с которой начата правка. */
@Serializable
data class UpdateFoodEntryRequestDto(
    val expectedVersion: Int,
    val dishTitle: String? = null,
    val massApprox: Boolean = false,
    val note: String? = null,
    val confidence: String? = null,
    val items: List<CreateFoodItemDto>,
)
