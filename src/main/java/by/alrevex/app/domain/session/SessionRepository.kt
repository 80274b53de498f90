package by.alrevex.app.domain.session

import kotlinx.coroutines.flow.StateFlow

/**
 * Управление сессией — единый источник истины [SessionState].
 */
interface SessionRepository {

    /**
     * Current session state; as a StateFlow it always holds a value, and collectors may skip
     * intermediate states and see only the latest.
     */
    val state: StateFlow<SessionState>

    /** Читает сохранённую сессию и выставляет соответствующий [SessionState]. */
    suspend fun load()

    /** Сессия получена через логин/регистрацию. */
    suspend fun onLoggedIn(session: StoredSession)

    /** Онбординг завершён. */
    suspend fun onOnboardingCompleted()

    /** Баннер о привязке Telegram закрыт. */
    suspend fun onTelegramPromptDismissed()

    /** Привязка Telegram подтверждена. */
    suspend fun onTelegramLinked()

    /** Сессия истекла. */
    suspend fun onSessionExpired()

    /** Выход по действию пользователя. */
    suspend fun logout()
}
