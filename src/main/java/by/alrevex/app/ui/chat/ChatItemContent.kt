/*
 * Renders one chat row by index, choosing between a user line and a consultant reply based on the
 * message author, and wiring that row's callbacks.
 */
package by.alrevex.app.ui.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import by.alrevex.app.domain.chat.ChatAuthor
import by.alrevex.app.domain.chat.ChatMessage

internal class ChatItemContent(
    private val items: List<ChatMessage>,
    private val onRetry: (String) -> Unit,
    private val busyActions: Set<String>,
    private val onApply: (String) -> Unit,
    private val onReject: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must fall inside items, because an out-of-range index throws.
        val message = items[index]
        // Only USER messages get a retry callback bound to their own id; any other author renders
        // as a reply that shares busyActions and the apply and reject handlers.
        if (message.author == ChatAuthor.USER) {
            UserLine(message, onRetry = { onRetry(message.id) })
        } else {
            ConsultantReply(
                message = message,
                busyActions = busyActions,
                onApply = onApply,
                onReject = onReject,
            )
        }
    }
}
