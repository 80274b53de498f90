/*
 * Outcome of a diary read: either a Diary or a DiaryError.
 */
package by.alrevex.app.domain.diary

sealed interface DiaryResult {
    data class Success(
        val diary: Diary,
    ) : DiaryResult

    data class Failure(
        val error: DiaryError,
    ) : DiaryResult
}
