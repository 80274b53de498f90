package by.alrevex.app.domain.friends

/** A pending friend request, incoming or outgoing depending on the list it lives in. */
data class FriendRequest(
    val friendshipId: String,
    val user: FriendUser,
)
