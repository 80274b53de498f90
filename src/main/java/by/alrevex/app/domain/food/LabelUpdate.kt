package by.alrevex.app.domain.food

/**
 * Label fields an edit of a saved entry may change.
 */
data class LabelUpdate(
    val dishTitle: String?,
    val massApprox: Boolean,
    val note: String?,
    val confidence: String?,
    val items: List<DraftItem>,
)
