/*
 * Holds the chat thread's messages, today's remaining and daily limits, and availability.
 */
package by.alrevex.app.domain.chat

data class ChatHistory(
    val messages: List<ChatMessage>,
    val remainingToday: Int,
    val dailyLimit: Int,
    val available: Boolean,
)
