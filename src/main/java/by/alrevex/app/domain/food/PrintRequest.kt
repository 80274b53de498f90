package by.alrevex.app.domain.food

data class PrintRequest(
    val photo: PreparedPhoto? = null,
    val audio: RecordedAudio? = null,
    val text: String? = null,
    /** Режим «тщательно». */
    val thorough: Boolean = false,
    /**
     * Уточнение, если пользователь уже отвечал на вопрос.
     */
    val clarification: Clarification? = null,
) {
    /**
     * Whitespace-only text counts as absent, and a clarification or the thorough flag alone never
     * makes a request non-empty.
     */
    val isEmpty: Boolean get() = photo == null && audio == null && text.isNullOrBlank()

    /**
     * Способ ввода. При комбинации источников приоритет такой:
     * фото → голос → текст.
     */
    val inputSource: String
        get() = when {
            // Photo wins even when audio or text is also set.
            photo != null -> "PHOTO"
            audio != null -> "VOICE"
            else -> "TEXT"
        }
}
