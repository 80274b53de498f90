/*
 * Renders the pending friend request at one lazy list index as a full-width card that shows only
 * the requesting user's display name.
 */
package by.alrevex.app.ui.friends

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import by.alrevex.app.domain.friends.FriendRequest
import by.alrevex.app.ui.components.TagliCard

class FriendRequestItemContent(val items: List<FriendRequest>) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        with(scope) {
            // The index must fall within items; an index past the end throws, so the list's item
            // count has to match this list.
            val request = items[index]
            TagliCard(modifier = Modifier.fillMaxWidth()) {
                Text(
                    request.user.displayName ?: "Без имени",
                    modifier = Modifier.padding(16.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
    }
}
