package by.alrevex.app.domain.chat

import by.alrevex.app.domain.notebook.ConsultantAction
import by.alrevex.app.domain.notebook.ConsultantCard
import java.time.Instant

/**
 * One turn in the chat thread. [pending]= still sending; [failed]= the send failed;
 * [cards]/[actions] carry the consultant's card and action block.
 */
data class ChatMessage(
    val id: String,
    val author: ChatAuthor,
    val text: String,
    val sentAt: Instant?,
    val pending: Boolean = false,
    val failed: Boolean = false,
    val cards: List<ConsultantCard> = emptyList(),
    val actions: Map<String, ConsultantAction> = emptyMap(),
)
