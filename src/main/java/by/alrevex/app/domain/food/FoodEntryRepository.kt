package by.alrevex.app.domain.food

/**
 * Domain-level repository contract for food-entry persistence.
 */
interface FoodEntryRepository {
    /**
     * Save the entry.
     */
    suspend fun save(draft: FoodEntryDraft): SaveEntryResult

    /**
     * Delete a saved entry by its id.
     */
    suspend fun deleteSaved(entryId: String): DeleteEntryResult

    /**
     * Delete a pending entry by its [clientEntryId].
     */
    suspend fun deletePending(clientEntryId: String): DeleteEntryResult

    /**
     * Unlike save, update takes the saved entry's id and an expectedVersion alongside the new
     * label fields.
     */
    suspend fun update(entryId: String, expectedVersion: Int, label: LabelUpdate): UpdateEntryResult
}
