package by.alrevex.app.data.chat

import by.alrevex.app.data.cache.ResponseCache
import by.alrevex.app.data.network.ChatApi
import by.alrevex.app.data.network.NotebookApi
import by.alrevex.app.data.network.dto.ActionDto
import by.alrevex.app.data.network.dto.ChatHistoryResponseDto
import by.alrevex.app.data.network.dto.ChatRequestDto
import by.alrevex.app.domain.cache.Cached
import by.alrevex.app.domain.chat.ChatAnswer
import by.alrevex.app.domain.chat.ChatError
import by.alrevex.app.domain.chat.ChatHistory
import by.alrevex.app.domain.chat.ChatRepository
import by.alrevex.app.domain.chat.ChatResult
import by.alrevex.app.domain.notebook.ConsultantAction
import java.io.IOException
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

    override suspend fun cachedHistory(): Cached<ChatHistory>? =
        cache.read(KEY, ChatHistoryResponseDto.serializer())?.let {
            Cached(it.value.toDomain(), it.savedAt, it.stale)
        }

    override suspend fun history(): ChatResult<ChatHistory> {
        // Only IOException becomes a network error; other exceptions reach the caller.
        val response = try {
            api.history()
        } catch (e: IOException) {
            return ChatResult.Failure(ChatError.Network)
        }
        response.failureOrNull()?.let { return it }
        // A successful response with no body is reported as a server error carrying the HTTP code.
        val body = response.body() ?: return ChatResult.Failure(ChatError.Server(response.code()))
        // The cache is written only after a usable body arrives; any failure leaves the earlier
        // copy in place.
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
                answer = body.answer,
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
        // The body is never read here, so a successful response without a body still counts as
        // success.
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
        // History is marked stale only on success, so a failed action leaves the cached history as
        // it was.
        cache.markStale(KEY)
        return ChatResult.Success(body.toDomain())
    }

    private companion object {
        const val KEY = "chat"
    }
}
