package by.alrevex.app.domain.session

/**
 * Сохранённая сессия: токены, их срок и булевы флаги.
 */
data class StoredSession(
    val userId: String,
    val accessToken: String,
    val refreshToken: String,
    val accessExpiresAtEpochSeconds: Long,
    /** Привязан ли Telegram-аккаунт ([SessionState.LoggedIn.telegramLinked]). */
    val telegramLinked: Boolean,
    val onboardingCompleted: Boolean,
    /**
     * Баннер о привязке Telegram закрыт
     * ([SessionState.LoggedIn.telegramPromptDismissed]).
     */
    val telegramPromptDismissed: Boolean = false,
)
