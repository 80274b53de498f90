package by.alrevex.app.domain.friends

/** A friend's identity: the user id and an optional display name. */
data class FriendUser(
    val id: String,
    val displayName: String?,
)
