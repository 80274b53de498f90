package by.alrevex.app.domain.telegram

/**
 * Link outcomes come back as TelegramLinkResult values, keeping transport details out of callers.
 */
interface TelegramLinkRepository {
    /**
     * Redeem [code] to attach the user's Telegram account. Unsuccessful outcomes are
     * reported via [TelegramLinkResult.Failure].
     */
    suspend fun link(code: String): TelegramLinkResult
}
