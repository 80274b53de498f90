package by.alrevex.app.domain.chat

import by.alrevex.app.domain.notebook.ConsultantAction
import by.alrevex.app.domain.notebook.ConsultantCard

/**
 * One consultant reply plus the remaining-today count; cards and actions default to empty.
 */
data class ChatAnswer(
    val text: String,
    val remainingToday: Int,
    /** Id of the assistant message for this ask, if the server sent one. */
    val messageId: String? = null,
    val cards: List<ConsultantCard> = emptyList(),
    val actions: Map<String, ConsultantAction> = emptyMap(),
)
