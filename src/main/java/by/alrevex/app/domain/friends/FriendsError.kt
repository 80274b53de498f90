package by.alrevex.app.domain.friends

/**
 * Every way a friends-domain call can fail, as values. Failures live in [FriendsResult];
 * they never escape as exceptions.
 */
sealed interface FriendsError {
    /** The server wasn't reachable or returned something we couldn't read. */
    data object Network : FriendsError

    /** No (or a stale) session. */
    data object Unauthorized : FriendsError

    /** The server rejected the request; [reason] explains why. */
    data class Rejected(val reason: FriendReason) : FriendsError

    /** An error status the server returned. */
    data class Server(val code: Int) : FriendsError
}
