package by.alrevex.app.domain.profile

/** Результат операций профиля в терминах домена. */
sealed interface ProfileResult {

    /**
     * Carries no data; one shared instance stands for every successful profile operation.
     */
    data object Success : ProfileResult

    data class Failure(val reason: ProfileError) : ProfileResult
}
