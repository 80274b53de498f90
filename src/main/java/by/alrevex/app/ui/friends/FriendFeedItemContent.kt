/*
 * Draws the friend feed card for one lazy list index, as a composable function of (scope, index);
 * a long press reports that card's item.
 */
package by.alrevex.app.ui.friends

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import by.alrevex.app.domain.friends.FriendFeedItem

class FriendFeedItemContent(val items: List<FriendFeedItem>, val onFriendLongClick: (FriendFeedItem) -> Unit) :
    @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        with(scope) {
            val item = items[index]
            FriendCard(
                item = item,
                onLongClick = remember(onFriendLongClick, item) { {
                    onFriendLongClick(item)
                } },
            )
        }
    }
}
