/*
 * Decoded chat reply: only answer is required, while missing fields fall back to zero, null or
 * empty lists.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ChatResponseDto(
    val answer: String,
    val remainingToday: Int = 0,
    val messageId: String? = null,
    val cards: List<CardDto> = emptyList(),
    val actions: List<ActionDto> = emptyList(),
)
