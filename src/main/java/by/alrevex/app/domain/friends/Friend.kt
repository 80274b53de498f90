package by.alrevex.app.domain.friends

data class Friend(
    // id строки в friendships.
    val friendshipId: String,
    val userId: String,
    val displayName: String?,
    /** Null, если username не задан. */
    val username: String? = null,
    val spineColor: Int = 0,
    val photoVersion: Int = 0,
    val streak: Int = 0,
)
