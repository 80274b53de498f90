/*
 * Immutable gift state: a nullable friends list, a failure flag, and the plan code and recipient
 * id that canSend requires together.
 */
package by.alrevex.app.ui.premium

import by.alrevex.app.domain.friends.Friend

data class GiftState(
    val friends: List<Friend>? = null,
    val failed: Boolean = false,
    val planCode: String? = null,
    val recipientId: String? = null,
) {
    val canSend: Boolean get() = planCode != null && recipientId != null
}
