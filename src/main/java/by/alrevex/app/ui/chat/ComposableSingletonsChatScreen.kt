/*
 * Holds fixed composable lambdas that draw the chat screen's static pieces. These are Russian
 * labels for cancel, clear, retry after an undelivered message, a refusal and hide, plus the title
 * and body of a clear-conversation confirmation, a prompt to ask about nutrition, a
 * premium-features label, a thinking-indicator list item and a send icon. Each value is a
 * stateless val, created once when the object initializes, so callers can reuse one instance.
 * Receiver types show where each fits: RowScope lambdas suit row-scoped content slots, the
 * LazyItemScope one is a lazy-list item, and plain ones suit untyped slots such as dialog text.
 */
package by.alrevex.app.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import by.alrevex.app.R
import by.alrevex.app.ui.components.TagliIcon

/**
 * The send icon reuses the back drawable with mirrored set to true, so the arrow points the other
 * way while its content description reads "Send". Two separate lambdas render the same "Clear"
 * label.
 */
internal object ComposableSingletonsChatScreenKt {
    /** Lambda-1: ChatScreen.kt:150 */
    internal val `lambda$_374697003`: @Composable (RowScope.() -> Unit) = {
        Text("Отмена")
    }

    /** Lambda-2: ChatScreen.kt:139 */
    internal val `lambda$_359116112`: @Composable (() -> Unit) = {
        Text("Очистить переписку?")
    }

    /** Lambda-3: ChatScreen.kt:141 */
    internal val `lambda$_651501937`: @Composable (() -> Unit) = {
        Text("Все сообщения будут удалены без возможности вернуть. Количество вопросов, доступных сегодня, при этом не изменится.")
    }

    /** Lambda-4: ChatScreen.kt:176 */
    internal val `lambda$1569790214`: @Composable (RowScope.() -> Unit) = {
        Text("Очистить")
    }

    /** Lambda-5: ChatScreen.kt:237 */
    internal val `lambda$1658940914`: @Composable (RowScope.() -> Unit) = {
        Text("Не дошло — повторить")
    }

    /** Lambda-6: ChatScreen.kt:204 */
    internal val `lambda$1770767480`: @Composable (LazyItemScope.() -> Unit) = {
        ThinkingLine()
    }

    /** Lambda-7: ChatScreen.kt:408 */
    internal val `lambda$70410179`: @Composable (RowScope.() -> Unit) = {
        TagliIcon(
            id = R.drawable.ic_back,
            contentDescription = "Отправить",
            mirrored = true,
        )
    }

    /** Lambda-8: ChatScreen.kt:345 */
    internal val `lambda$1434880032`: @Composable (RowScope.() -> Unit) = {
        Text("Не надо")
    }

    /** Lambda-9: ChatScreen.kt:397 */
    internal val `lambda$_479081847`: @Composable (() -> Unit) = {
        Text("Спроси о питании")
    }

    /** Lambda-10: ChatScreen.kt:444 */
    internal val `lambda$157152230`: @Composable (RowScope.() -> Unit) = {
        Text("Что даёт премиум")
    }

    /** Lambda-11: ChatScreen.kt:479 */
    internal val `lambda$_1995374597`: @Composable (RowScope.() -> Unit) = {
        Text("Скрыть")
    }

    /** Lambda-12: ChatScreen.kt:147 */
    internal val `lambda$210074647`: @Composable (RowScope.() -> Unit) = {
        Text("Очистить")
    }
}
