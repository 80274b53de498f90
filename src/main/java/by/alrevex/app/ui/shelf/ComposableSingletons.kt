/*
 * Holds fixed composable content for the shelf screen as lambdas in a singleton object, so each
 * block is created once and the same instance is passed on every recomposition. Most render one
 * Russian text label. The first draws the lock icon in the fixed ink colour. Those typed with a
 * RowScope receiver fit slots declared with that receiver.
 */
package by.alrevex.app.ui.shelf

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import by.alrevex.app.R
import by.alrevex.app.ui.components.TagliIcon
import by.alrevex.app.ui.theme.TagliColors

@Suppress("ktlint:standard:property-naming")
object ComposableSingletonsShelfScreenKt {
    /**
     * The content description is the text screen readers announce for this icon.
     */
    internal val `lambda$-544741915`: @Composable () -> Unit = {
        TagliIcon(
            id = R.drawable.ic_lock,
            contentDescription = "Что видят друзья",
            tint = TagliColors.inkFixed,
        )
    }
    internal val `lambda$-2141404275`: @Composable RowScope.() -> Unit = {
        Text(text = "Повторить")
    }
    internal val `lambda$747176779`: @Composable () -> Unit = {
        Text(text = "Заблокировать?")
    }
    internal val `lambda$-123559310`: @Composable RowScope.() -> Unit = {
        Text(text = "Заблокировать")
    }
    internal val `lambda$-596794960`: @Composable RowScope.() -> Unit = {
        Text(text = "Отмена")
    }
    internal val `lambda$600523133`: @Composable () -> Unit = {
        Text(text = "Открыть блокнот")
    }
    internal val `lambda$388334950`: @Composable () -> Unit = {
        Text(text = "Убрать с полки")
    }
    internal val `lambda$1682753797`: @Composable () -> Unit = {
        Text(text = "Заблокировать")
    }
    internal val `lambda$-1064193304`: @Composable RowScope.() -> Unit = {
        Text(text = "Принять")
    }
    internal val `lambda$861873318`: @Composable RowScope.() -> Unit = {
        Text(text = "Отклонить")
    }
}
