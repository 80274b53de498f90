package by.alrevex.app.domain.food

// Result of updating an existing entry.
//
//   Success  — row updated; carries the resulting label version.
//   Conflict — the row was changed elsewhere in the meantime.
//   Gone     — the row no longer exists.
//   Failure  — carries a SaveEntryError describing what went wrong.
sealed interface UpdateEntryResult {
    data class Success(val labelVersion: Int) : UpdateEntryResult
    /**
     * Conflict and Gone are data objects that carry no payload; only Success and Failure hold
     * values.
     */
    data object Conflict : UpdateEntryResult
    data object Gone : UpdateEntryResult
    data class Failure(val error: SaveEntryError) : UpdateEntryResult
}
