package by.alrevex.app.domain.notebook

/** A shopping-list entry. */
data class ShoppingItem(
    val id: String,
    val text: String,
    val checked: Boolean,
    val fromConsultant: Boolean,
    val addedByName: String?,
)
