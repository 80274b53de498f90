package by.alrevex.app.data.chat

import by.alrevex.app.data.network.dto.ActionDto
import by.alrevex.app.data.network.dto.CardDto
import by.alrevex.app.data.network.dto.ChatHistoryResponseDto
import by.alrevex.app.domain.chat.ChatAuthor
import by.alrevex.app.domain.chat.ChatError
import by.alrevex.app.domain.chat.ChatHistory
import by.alrevex.app.domain.chat.ChatMessage
import by.alrevex.app.domain.chat.ChatResult
import by.alrevex.app.domain.notebook.ActionStatus
import by.alrevex.app.domain.notebook.ConsultantAction
import by.alrevex.app.domain.notebook.ConsultantCard
import java.time.Instant
import retrofit2.Response

/**
 * Type is matched case-insensitively. Returns null to drop the card when an action has no
 * actionId, or when any other type has blank or missing text.
 */
internal fun CardDto.toDomain(): ConsultantCard? = when (type.lowercase()) {
    "action" -> actionId?.let { ConsultantCard.Action(it) }
    else -> text?.takeIf { it.isNotBlank() }?.let { ConsultantCard.Thought(it) }
}

internal fun ActionDto.toDomain(): ConsultantAction = ConsultantAction(
    id = id,
    kind = kind,
    title = title,
    before = before,
    after = after,
    status = ActionStatus.of(status),
    resultText = resultText,
    changes = changes.toSet(),
)

private fun <T> Response<T>.failureOrNull(): ChatResult.Failure? {
    // Null means success.
    if (isSuccessful) return null
    val error = when (code()) {
        401 -> ChatError.Unauthorized
        402 -> ChatError.PremiumRequired
        // A Retry-After that is missing or not a whole number of seconds, such as an HTTP date,
        // gives TooMany(null).
        429 -> ChatError.TooMany(headers()["Retry-After"]?.toIntOrNull())
        else -> ChatError.Server(code())
    }
    return ChatResult.Failure(error)
}

/**
 * Any role other than exact "USER" maps to ASSISTANT. An unparseable createdAt becomes null. For
 * duplicate action ids, the last one wins.
 */
private fun ChatHistoryResponseDto.toDomain(): ChatHistory = ChatHistory(
    messages = messages.map { dto ->
        ChatMessage(
            id = dto.id,
            author = if (dto.role == "USER") ChatAuthor.USER else ChatAuthor.ASSISTANT,
            content = dto.content,
            createdAt = dto.createdAt?.let { runCatching { Instant.parse(it) }.getOrNull() },
            cards = dto.cards.mapNotNull { it.toDomain() },
            actions = dto.actions.associate { it.id to it.toDomain() },
        )
    },
    remainingToday = remainingToday,
    dailyLimit = dailyLimit,
    available = available,
)
