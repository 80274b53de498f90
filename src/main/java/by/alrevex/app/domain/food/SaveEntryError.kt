package by.alrevex.app.domain.food

/** Save-entry errors, separate from [RecordingError]. The screen shows them as local messages. */
sealed interface SaveEntryError {
    data object Unauthorized : SaveEntryError
    data object Network : SaveEntryError
    data class Server(val code: Int) : SaveEntryError
    /**
     * message is nullable, so a validation failure may come without text.
     */
    data class Validation(val message: String?) : SaveEntryError
}
