/*
 * Holds one family's shared data: its invite code, its members as seen on a selected day, and the
 * common shopping list.
 */
package by.alrevex.app.domain.notebook

data class Fridge(
    val familyId: String,
    val familyName: String,
    val inviteCode: String,
    val iAmOwner: Boolean,
    val members: List<FridgeMember>,
    /** Общий список покупок. */
    val shopping: List<ShoppingItem>,
    val canSuggest: Boolean,
)
