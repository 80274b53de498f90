/*
 * Holds the chat screen's immutable state; the send and quota-hint flags are derived from it on
 * each read.
 */
package by.alrevex.app.ui.chat

import by.alrevex.app.domain.chat.ChatError
import by.alrevex.app.domain.chat.ChatMessage

data class ChatUiState(
    val loading: Boolean = true,
    val messages: List<ChatMessage> = emptyList(),
    val draft: String = "",
    val sending: Boolean = false,
    val available: Boolean = true,
    val remainingToday: Int? = null,
    val dailyLimit: Int? = null,
    val error: ChatError? = null,
    val confirmClear: Boolean = false,
    val busyActions: Set<String> = emptySet(),
    val message: String? = null,
) {
    /**
     * A blank or whitespace-only draft blocks sending.
     */
    val canSend: Boolean get() = available && !sending && draft.isNotBlank()
    /**
     * Shows only when the count is known and at most 5: a value of 5 shows the hint, while 6 or
     * null hides it.
     */
    val showRemaining: Boolean get() = available && remainingToday != null && remainingToday <= 5
}
