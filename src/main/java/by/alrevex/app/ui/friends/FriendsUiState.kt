/*
 * Immutable snapshot of the friends screen: load and refresh flags, feed, friends, incoming and
 * outgoing requests, optional error, message and add-friend dialog state, plus busy keys; with
 * only vals it changes through copy.
 */
package by.alrevex.app.ui.friends

import by.alrevex.app.domain.friends.Friend
import by.alrevex.app.domain.friends.FriendFeedItem
import by.alrevex.app.domain.friends.FriendRequest
import by.alrevex.app.domain.friends.FriendsError

/**
 * Defaults describe the first load: loading is true and every list is empty; null error, addDialog
 * and message mean none is present, and busy, as a Set, holds each string once.
 */
data class FriendsUiState(
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val feed: List<FriendFeedItem> = emptyList(),
    val friends: List<Friend> = emptyList(),
    val incoming: List<FriendRequest> = emptyList(),
    val outgoing: List<FriendRequest> = emptyList(),
    val error: FriendsError? = null,
    val busy: Set<String> = emptySet(),
    val addDialog: AddFriendState? = null,
    val message: String? = null,
)
