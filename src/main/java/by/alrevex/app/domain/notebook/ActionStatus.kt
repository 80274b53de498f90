package by.alrevex.app.domain.notebook

/**
 * Lifecycle state of a [ConsultantAction]. UNKNOWN is the fallback for a status string this build
 * doesn't recognise.
 */
enum class ActionStatus {
    PENDING,
    APPLIED,
    REJECTED,
    EXPIRED,
    FAILED,
    UNKNOWN,
    ;

    companion object {
        /**
         * Exact, case-sensitive name match; null or any other string gives UNKNOWN.
         */
        fun of(v: String?): ActionStatus = entries.firstOrNull { it.name == v } ?: UNKNOWN
    }
}
