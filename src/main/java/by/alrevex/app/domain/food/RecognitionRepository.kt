package by.alrevex.app.domain.food

/**
 * Both calls suspend, so callers must run them from a coroutine.
 */
interface RecognitionRepository {
    suspend fun print(request: PrintRequest): PrintResult

    /** Re-estimate a reference dish with a new comment. */
    suspend fun reprint(request: ReprintRequest): PrintResult
}
