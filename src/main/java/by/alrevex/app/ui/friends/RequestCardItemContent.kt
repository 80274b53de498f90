/*
 * Draws one friend request card with accept and decline actions for a lazy list index. The card
 * shows as busy while the request's friendship id is in state.busy, and each action sends that id
 * to its callback.
 */
package by.alrevex.app.ui.friends

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import by.alrevex.app.domain.friends.FriendRequest

class RequestCardItemContent(
    val items: List<FriendRequest>,
    val state: FriendsUiState,
    val onAccept: (String) -> Unit,
    val onDecline: (String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        with(scope) {
            val request = items[index]
            RequestCard(
                request = request,
                busy = request.friendshipId in state.busy,
                onAccept = remember(onAccept, request) { {
                    onAccept(request.friendshipId)
                } },
                onDecline = remember(onDecline, request) { {
                    onDecline(request.friendshipId)
                } },
            )
        }
    }
}
