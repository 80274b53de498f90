package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** Ответ на создание записи о еде */
@Serializable
data class CreateFoodEntryResponseDto(
    val entryId: String
)
