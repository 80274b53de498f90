package by.alrevex.app.domain.cache

/** Сроки свежести кэша по видам данных, в миллисекундах. */
object Freshness {
    /** Дневник за сегодня. */
    const val DIARY_TODAY = 2 * 60_000L

    /** Прошлые дни дневника. */
    const val DIARY_PAST = 30 * 60_000L

    /** Статистика. */
    const val STATS = 10 * 60_000L

    /** Баллы. */
    const val POINTS = 5 * 60_000L

    /** Совет. */
    const val TIP = 60 * 60_000L

    /** Чат. */
    const val CHAT = 30 * 60_000L

    /** Доступы. */
    const val ENTITLEMENTS = 15 * 60_000L

    /** Семья. */
    const val FAMILY = 2 * 60_000L

    /** Друзья. */
    const val FRIENDS = 3 * 60_000L
}
