package by.alrevex.app.domain.chat

/**
 * Sealed, so a when expression over it must cover all five cases or add an else branch.
 */
sealed interface ChatError {
    /** The session is not authorised. */
    data object Unauthorized : ChatError

    /** The feature needs a premium subscription. */
    data object PremiumRequired : ChatError

    /** Too many requests; [retryAfterSeconds] when the server sent one. */
    data class TooMany(val retryAfterSeconds: Int?) : ChatError

    /** Transport failure — no connection. */
    data object Network : ChatError

    /** Any other error response, by its [code]. */
    data class Server(val code: Int) : ChatError
}
