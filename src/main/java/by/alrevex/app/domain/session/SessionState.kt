package by.alrevex.app.domain.session

/**
 * Состояние сессии.
 */
sealed interface SessionState {

    /** Состояние ещё не загружено. */
    data object Unknown : SessionState

    /** Пользователь не вошёл. */
    data object LoggedOut : SessionState

    /**
     * Пользователь вошёл; флаги привязки Telegram, завершения онбординга
     * и закрытия баннера о привязке Telegram.
     */
    data class LoggedIn(
        val telegramLinked: Boolean,
        val onboardingCompleted: Boolean,
        val telegramPromptDismissed: Boolean = false,
    ) : SessionState
}
