package by.alrevex.app.domain.chat

import by.alrevex.app.domain.cache.Cached
import by.alrevex.app.domain.notebook.ConsultantAction

/**
 * AI-chat contract.
 */
interface ChatRepository {
    /** Fresh thread. */
    suspend fun history(): ChatResult<ChatHistory>

    /** The cached thread. */
    suspend fun cachedHistory(): Cached<ChatHistory>?

    /** One consultant turn: prompt -> reply. */
    suspend fun ask(message: String): ChatResult<ChatAnswer>

    /** Confirms the consultant action [id]. */
    suspend fun applyAction(id: String): ChatResult<ConsultantAction>

    /** Declines the consultant action [id]. */
    suspend fun rejectAction(id: String): ChatResult<ConsultantAction>

    /** Wipe the thread. */
    suspend fun clear(): ChatResult<Unit>
}
