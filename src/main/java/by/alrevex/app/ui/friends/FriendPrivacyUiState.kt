/*
 * Immutable snapshot rendered by the privacy screen, replaced through copy on each change. It
 * starts in loading with nothing fetched; unblocking holds the id of the user currently being
 * unblocked, or null.
 */
package by.alrevex.app.ui.friends

import by.alrevex.app.domain.friends.BlockedUser
import by.alrevex.app.domain.friends.FriendPrivacy
import by.alrevex.app.domain.friends.FriendsError

data class FriendPrivacyUiState(
    val loading: Boolean = true,
    val saving: Boolean = false,
    val privacy: FriendPrivacy? = null,
    val error: FriendsError? = null,
    /** Blocked users, or null while not yet loaded. */
    val blocked: List<BlockedUser>? = null,
    val unblocking: String? = null,
)
