package by.alrevex.app.domain.chat

/** Who wrote a turn in the chat thread. */
enum class ChatAuthor {
    /**
     * Every turn takes one of these two authors, either USER or ASSISTANT.
     */
    USER,
    ASSISTANT,
}
