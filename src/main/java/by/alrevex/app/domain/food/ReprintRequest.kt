package by.alrevex.app.domain.food

/** A re-print request: the current [dish] and its [items], plus a [comment] for the re-estimate. */
data class ReprintRequest(
    val dish: String,
    val items: List<RecognizedItem>,
    val comment: String,
    val inputSource: String,
) {
    companion object {
        /**
         * Caps for items.size and comment length; this constructor does not enforce them.
         */
        const val MAX_ITEMS = 8
        const val MAX_COMMENT = 200
    }
}
