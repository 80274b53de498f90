/*
 * Calls the chat and notebook HTTP services, turns their responses into domain results, and keeps
 * a cached copy of chat history. Each network method follows the same steps: an IOException
 * becomes a Network failure, a non-2xx status is mapped by failureOrNull, and a missing body
 * becomes a Server failure carrying the status code. Only history writes the cache. Ask, clear and
 * the action calls mark it stale instead, so cachedHistory may return an old copy flagged stale
 * until history runs again.
 */
package by.alrevex.app.data.chat

import by.alrevex.app.data.cache.ResponseCache
import by.alrevex.app.data.network.ChatApi
import by.alrevex.app.data.network.NotebookApi
import by.alrevex.app.data.network.dto.ActionDto
import by.alrevex.app.data.network.dto.CardDto
import by.alrevex.app.data.network.dto.ChatHistoryResponseDto
import by.alrevex.app.data.network.dto.ChatRequestDto
import by.alrevex.app.domain.cache.Cached
import by.alrevex.app.domain.chat.ChatAnswer
import by.alrevex.app.domain.chat.ChatAuthor
import by.alrevex.app.domain.chat.ChatError
import by.alrevex.app.domain.chat.ChatHistory
import by.alrevex.app.domain.chat.ChatMessage
import by.alrevex.app.domain.chat.ChatRepository
import by.alrevex.app.domain.chat.ChatResult
import by.alrevex.app.domain.notebook.ActionStatus
import by.alrevex.app.domain.notebook.ConsultantAction
import by.alrevex.app.domain.notebook.ConsultantCard
import java.io.IOException
import java.time.Instant
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Response

/**
 * [api] — сообщения и история чата; [notebookApi] — применение и отклонение предложенных
 * действий. История кэшируется под ключом [KEY] и помечается устаревшей после изменений.
 */
@Singleton
class ChatRepositoryImpl @Inject constructor(
    private val api: ChatApi,
    private val cache: ResponseCache,
    private val notebookApi: NotebookApi,
) : ChatRepository {

    /**
     * Returns null when nothing is stored under KEY. The stored DTO is converted again on each
     * read, and its saved time and stale flag pass through unchanged.
     */
    override suspend fun cachedHistory(): Cached<ChatHistory>? =
        cache.read(KEY, ChatHistoryResponseDto.serializer())?.let {
            Cached(it.value.toDomain(), it.savedAt, it.stale)
        }

    override suspend fun history(): ChatResult<ChatHistory> {
        val response = try {
            api.history()
        } catch (e: IOException) {
            return ChatResult.Failure(ChatError.Network)
        }
        // The status is checked before the body, so an error response never reaches body(). A
        // successful response with no body ends in the Server failure with its 2xx code.
        response.failureOrNull()?.let { return it }
        val body = response.body() ?: return ChatResult.Failure(ChatError.Server(response.code()))
        // The raw DTO is stored rather than the domain object, which is why cachedHistory maps it
        // again.
        cache.write(KEY, ChatHistoryResponseDto.serializer(), body)
        return ChatResult.Success(body.toDomain())
    }

    override suspend fun ask(message: String): ChatResult<ChatAnswer> {
        val response = try {
            api.ask(ChatRequestDto(message))
        } catch (e: IOException) {
            return ChatResult.Failure(ChatError.Network)
        }
        response.failureOrNull()?.let { return it }
        val body = response.body() ?: return ChatResult.Failure(ChatError.Server(response.code()))
        // После нового ответа история в кэше устарела.
        cache.markStale(KEY)
        return ChatResult.Success(
            ChatAnswer(
                text = body.answer,
                remainingToday = body.remainingToday,
                messageId = body.messageId,
                cards = body.cards.mapNotNull { it.toDomain() },
                actions = body.actions.associate { it.id to it.toDomain() },
            ),
        )
    }

    override suspend fun clear(): ChatResult<Unit> {
        val response = try {
            api.clear()
        } catch (e: IOException) {
            return ChatResult.Failure(ChatError.Network)
        }
        response.failureOrNull()?.let { return it }
        // Only the status is checked here, since no response body is read before marking the cache
        // stale.
        cache.markStale(KEY)
        return ChatResult.Success(Unit)
    }

    override suspend fun applyAction(id: String) = actionCall { notebookApi.applyAction(id) }

    override suspend fun rejectAction(id: String) = actionCall { notebookApi.rejectAction(id) }

    /** Выполняет запрос над действием и помечает историю чата устаревшей. */
    private suspend fun actionCall(call: suspend () -> Response<ActionDto>): ChatResult<ConsultantAction> {
        val response = try {
            call()
        } catch (e: IOException) {
            return ChatResult.Failure(ChatError.Network)
        }
        response.failureOrNull()?.let { return it }
        val body = response.body() ?: return ChatResult.Failure(ChatError.Server(response.code()))
        cache.markStale(KEY)
        return ChatResult.Success(body.toDomain())
    }

    private companion object {
        const val KEY = "chat"
    }
}

/**
 * The type is matched case-insensitively, so "ACTION" and "action" both give an Action card, which
 * needs an actionId. Any other type becomes a Thought only when its text is non-blank. Otherwise
 * the result is null, and callers drop it.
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
    if (isSuccessful) return null
    val error = when (code()) {
        401 -> ChatError.Unauthorized
        402 -> ChatError.PremiumRequired
        // Retry-After is read only as whole seconds: "30" gives TooMany(30), while a date value or
        // a missing header gives TooMany(null).
        429 -> ChatError.TooMany(headers()["Retry-After"]?.toIntOrNull())
        else -> ChatError.Server(code())
    }
    return ChatResult.Failure(error)
}

private fun ChatHistoryResponseDto.toDomain(): ChatHistory = ChatHistory(
    messages = messages.map { dto ->
        ChatMessage(
            id = dto.id,
            author = if (dto.role == "USER") ChatAuthor.USER else ChatAuthor.ASSISTANT,
            text = dto.content,
            sentAt = dto.createdAt?.let { runCatching { Instant.parse(it) }.getOrNull() },
            cards = dto.cards.mapNotNull { it.toDomain() },
            actions = dto.actions.associate { it.id to it.toDomain() },
        )
    },
    remainingToday = remainingToday,
    dailyLimit = dailyLimit,
    available = available,
)
