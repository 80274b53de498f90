package by.alrevex.app.domain.cache

/**
 * Обёртка кэшированных данных: значение с моментом сохранения ([savedAt]) и признаком
 * [stale] — «данные не актуальны».
 */
data class Cached<T>(val value: T, val savedAt: Long, val stale: Boolean) {

    /**
     * Свежо ли значение: не помечено [stale] и не старше [maxAgeMs].
     * Отрицательный возраст (часы переведены назад) свежим не считается.
     */
    fun isFresh(maxAgeMs: Long, now: Long = System.currentTimeMillis()): Boolean {
        if (stale) return false
        val age = now - savedAt
        // Both ends are inclusive: saved at 1000, now 61000, maxAgeMs 60000 gives age 60000, still
        // fresh.
        return age in 0..maxAgeMs
    }
}
