/*
 * Adapts a per-item key function into an index-based lookup over a fixed message list.
 */
package by.alrevex.app.ui.chat

import by.alrevex.app.domain.chat.ChatMessage

private class ItemKeyFunction(
    private val key: (Any) -> Any,
    private val items: List<ChatMessage>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
