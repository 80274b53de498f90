package by.alrevex.app.domain.friends

/** What sending a friend request resolved to. */
enum class FriendRequestOutcome {
    SENT,
    /**
     * Sending may resolve straight to acceptance, not only pending.
     */
    ACCEPTED,
}
