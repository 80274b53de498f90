/*
 * Closed set of diary read failures; a DiaryResult.Failure carries exactly one.
 */
package by.alrevex.app.domain.diary

/** Ошибки чтения дневника. */
sealed interface DiaryError {
    data object Network : DiaryError

    data object Unauthorized : DiaryError

    /**
     * A null retryAfterSeconds means no wait time was given.
     */
    data class RateLimited(
        val retryAfterSeconds: Int?,
    ) : DiaryError

    data class Server(
        val code: Int,
    ) : DiaryError
}
