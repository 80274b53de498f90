package by.alrevex.app.domain.push

/** Управление push-токеном устройства и чтением инсайта. */
interface PushRepository {
    /**
     * Синхронизирует push-токен устройства.
     */
    suspend fun syncToken()

    /** Последний инсайт пользователя; `null` — ещё ни одного. */
    suspend fun latestInsight(): Insight?
}
