package by.alrevex.app.domain.food

/**
 * Confidence level reported by the server.
 */
enum class Confidence {
    HIGH,
    MEDIUM,
    LOW,
    ;

    /**
     * Matching is exact and case-sensitive, so lowercase "high" also falls back to MEDIUM.
     */
    companion object {
        /**
         * Coerces the server-emitted string into a [Confidence]
         * variant. Falls back to [MEDIUM] for unknown or missing values.
         */
        fun fromServer(value: String?): Confidence =
            entries.firstOrNull { it.name == value } ?: MEDIUM
    }
}
