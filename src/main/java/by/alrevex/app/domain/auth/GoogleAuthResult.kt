package by.alrevex.app.domain.auth

/** Результат системного шага входа через Google. */
sealed interface GoogleAuthResult {
    /** Успешно: Google-токен + показываемые данные. */
    data class Success(val idToken: String, val email: String?, val displayName: String?) : GoogleAuthResult

    /** Пользователь отменил вход. */
    data object Cancelled : GoogleAuthResult

    /** Не получить токен. [debugMessage] — техническое сообщение для диагностики. */
    data class Failure(val reason: GoogleAuthError, val debugMessage: String?) : GoogleAuthResult
}
