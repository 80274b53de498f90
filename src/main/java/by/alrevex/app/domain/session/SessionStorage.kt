package by.alrevex.app.domain.session

/**
 * Персистентное хранилище сессии.
 */
interface SessionStorage {
    /**
     * Читает сохранённую сессию; null, если её нет.
     */
    suspend fun read(): StoredSession?

    /**
     * Сохраняет полную сессию.
     */
    suspend fun save(session: StoredSession)

    /**
     * Обновляет булевы флаги сессии.
     */
    suspend fun updateFlags(
        telegramLinked: Boolean? = null,
        onboardingCompleted: Boolean? = null,
        telegramPromptDismissed: Boolean? = null,
    )

    /**
     * Удаляет сохранённую сессию.
     */
    suspend fun clear()
}
