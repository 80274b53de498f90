package by.alrevex.app.domain.profile

/** Переводимые ошибки операций профиля в терминах домена. */
enum class ProfileError {
    /**
     * Adding a constant forces every exhaustive when over this enum to handle it.
     */
    UNAUTHORIZED, VALIDATION, TOO_YOUNG, GOAL_NOT_ALLOWED, NO_CONNECTION, SERVER, UNKNOWN,
}
