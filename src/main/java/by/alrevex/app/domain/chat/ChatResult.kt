package by.alrevex.app.domain.chat

/** Outcome of a chat call. */
sealed interface ChatResult<out T> {
    data class Success<T>(val value: T) : ChatResult<T>

    /**
     * Typed as Nothing, so with out T one Failure fits any ChatResult type.
     */
    data class Failure(val error: ChatError) : ChatResult<Nothing>
}
