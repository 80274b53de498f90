package by.alrevex.app.domain.auth

/** Причины отказа входа через Google. */
enum class GoogleAuthError {
    /** На устройстве нет аккаунтов Google. */
    NO_ACCOUNTS,

    /** Ошибка конфигурации. */
    CONFIGURATION,

    /** Временная ошибка — можно попробовать ещё раз. */
    TEMPORARY,

    /**
     * Fallback for failures that match none of the reasons above.
     */
    UNKNOWN,
}
