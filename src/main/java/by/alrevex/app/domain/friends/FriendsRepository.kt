/*
 * Declares the friends domain's suspend operations. Non-cached calls wrap a value or a
 * FriendsError in FriendsResult, while the four cached* reads each mirror a live call's value type
 * and return a nullable Cached snapshot instead.
 */
package by.alrevex.app.domain.friends

import by.alrevex.app.domain.cache.Cached

/**
 * Access to the friends domain. The `cached*` reads return [Cached] snapshots; the other calls
 * return a value or a [FriendsError].
 */
interface FriendsRepository {
    suspend fun friends(): FriendsResult<List<Friend>>

    /**
     * The result is nullable, so callers need a path for having no Cached snapshot at all.
     */
    suspend fun cachedFriends(): Cached<List<Friend>>?

    suspend fun incoming(): FriendsResult<List<FriendRequest>>

    suspend fun cachedIncoming(): Cached<List<FriendRequest>>?

    suspend fun outgoing(): FriendsResult<List<FriendRequest>>

    suspend fun cachedOutgoing(): Cached<List<FriendRequest>>?

    suspend fun sendRequest(code: String): FriendsResult<FriendRequestOutcome>

    /**
     * Takes the friendshipId of a FriendRequest, unlike removeFriend, block and unblock, which
     * take a user id.
     */
    suspend fun accept(friendshipId: String): FriendsResult<Unit>

    suspend fun decline(friendshipId: String): FriendsResult<Unit>

    suspend fun removeFriend(userId: String): FriendsResult<Unit>

    suspend fun block(userId: String): FriendsResult<Unit>

    suspend fun unblock(userId: String): FriendsResult<Unit>

    suspend fun blocked(): FriendsResult<List<BlockedUser>>

    suspend fun myCode(): FriendsResult<String>

    suspend fun feed(): FriendsResult<List<FriendFeedItem>>

    suspend fun cachedFeed(): Cached<List<FriendFeedItem>>?

    suspend fun privacy(): FriendsResult<FriendPrivacy>

    /**
     * Succeeds with a FriendPrivacy rather than Unit, so callers can use the returned settings.
     */
    suspend fun updatePrivacy(privacy: FriendPrivacy): FriendsResult<FriendPrivacy>
}
