package by.alrevex.app.domain.food

/** Errors of a recognition request. The screen maps them to user messages. */
sealed interface RecognitionError {
    data object Unauthorized : RecognitionError
    data object PremiumRequired : RecognitionError
    data object DailyLimit : RecognitionError
    /**
     * retryAfterSeconds is nullable, so a rate-limit error may arrive without any wait time.
     */
    data class RateLimited(val retryAfterSeconds: Int?) : RecognitionError
    data object AiUnavailable : RecognitionError
    data object Network : RecognitionError
    /**
     * Server keeps its numeric code, unlike the field-free cases above.
     */
    data class Server(val code: Int) : RecognitionError
    /** The request was rejected by the server, with an optional message. */
    data class Rejected(val message: String?) : RecognitionError
}
