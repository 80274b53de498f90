package by.alrevex.app.domain.notebook

/** Stamp reactions that can be left on an entry. */
enum class StampKind(val code: String, val label: String) {
    YUMMY("YUMMY", "ВКУСНО"),
    GOOD_JOB("GOOD_JOB", "МОЛОДЕЦ"),
    ENVY("ENVY", "ЗАВИДУЮ"),
    AGAIN("AGAIN", "ОПЯТЬ?");

    companion object {
        /**
         * Returns null for a null or unknown code; matching is case-sensitive.
         */
        fun of(code: String?): StampKind? = entries.firstOrNull { it.code == code }
    }
}
