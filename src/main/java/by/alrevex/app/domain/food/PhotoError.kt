package by.alrevex.app.domain.food

/** Почему фото не удалось подготовить. */
sealed interface PhotoError {
    /**
     * Reasons carry no data, so match them with a plain when.
     */
    data object Cancelled : PhotoError
    data object Unreadable : PhotoError
    data object NotAnImage : PhotoError
    data object OutOfMemory : PhotoError
}
