package by.alrevex.app.domain.food

/**
 * Domain result of [FoodEntryRepository.deleteSaved] and
 * [FoodEntryRepository.deletePending].
 */
sealed interface DeleteEntryResult {
    /**
     * The entry was deleted.
     */
    data object Success : DeleteEntryResult

    /**
     * Any failure path mapped to a [DeleteEntryError].
     */
    data class Failure(
        val error: DeleteEntryError,
    ) : DeleteEntryResult
}
