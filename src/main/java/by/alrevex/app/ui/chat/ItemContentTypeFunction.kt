/*
 * Adapts a per-item content-type function into an index-based lookup over a fixed message list.
 */
package by.alrevex.app.ui.chat

import by.alrevex.app.domain.chat.ChatMessage

private class ItemContentTypeFunction(
    private val contentType: (Any) -> Any?,
    private val items: List<ChatMessage>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
