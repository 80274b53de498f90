package by.alrevex.app.domain.telegram

/**
 * Result of redeeming a Telegram link code. A sealed taxonomy keeps the presentation layer
 * free of transport types.
 */
sealed interface TelegramLinkResult {
    /** Linked. */
    data object Success : TelegramLinkResult

    /**
     * Not linked; [reason] picks which localized message the feature shows.
     */
    data class Failure(val reason: LinkFailure) : TelegramLinkResult
}
