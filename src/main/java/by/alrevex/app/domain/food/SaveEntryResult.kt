package by.alrevex.app.domain.food

// Sealed result so UI can branch on success vs queued vs explicit failure.
sealed interface SaveEntryResult {
    data class Success(val entryId: String) : SaveEntryResult
    /**
     * Queued carries no entryId, so callers cannot reference the saved row yet.
     */
    data object Queued : SaveEntryResult
    data class Failure(val error: SaveEntryError) : SaveEntryResult
}
