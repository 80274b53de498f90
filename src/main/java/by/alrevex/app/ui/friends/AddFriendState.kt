/*
 * Immutable form state: typed input, request-in-flight flag, error message and own code.
 */
package by.alrevex.app.ui.friends

data class AddFriendState(
    val input: String = "",
    val inFlight: Boolean = false,
    val error: String? = null,
    val myCode: String? = null,
)
