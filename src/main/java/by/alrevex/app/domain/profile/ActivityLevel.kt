package by.alrevex.app.domain.profile

/** Уровень физической активности. */
enum class ActivityLevel {
    /** Малоподвижный образ жизни. */
    SEDENTARY,

    /** Лёгкая активность. */
    LIGHT,

    /** Умеренная активность. */
    MODERATE,

    /** Высокая активность. */
    HIGH,

    /** Экстремальная активность. */
    ATHLETE,
}
