/*
 * Holds one serializable chat message; when createdAt, cards or actions are missing from the
 * input, they decode to their null or empty-list defaults.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ChatMessageDto(
    val id: String,
    val role: String,
    val content: String,
    val createdAt: String? = null,
    val cards: List<CardDto> = emptyList(),
    val actions: List<ActionDto> = emptyList(),
)
