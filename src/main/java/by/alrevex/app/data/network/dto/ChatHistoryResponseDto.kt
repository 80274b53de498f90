/*
 * Serializable chat history where absent fields decode as an empty message list, zero counts and
 * available set to false.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ChatHistoryResponseDto(
    val messages: List<ChatMessageDto> = emptyList(),
    val remainingToday: Int = 0,
    val dailyLimit: Int = 0,
    val available: Boolean = false,
)
