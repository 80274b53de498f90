package by.alrevex.app.domain.friends

/** The outcome of a friends-domain call: a value, or a [FriendsError]. */
sealed interface FriendsResult<out T> {
    data class Success<T>(val value: T) : FriendsResult<T>

    /**
     * Typed Nothing so, with covariant T, it fits any FriendsResult<T>.
     */
    data class Failure(val error: FriendsError) : FriendsResult<Nothing>
}
