/*
 * Holds fixed composable lambdas, each drawing one Text label with hard-coded Russian wording.
 * Every val is built once with the object, so each read returns the same lambda instance.
 */
package by.alrevex.app.ui.cover

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsCoverScreenKt {
    internal val `lambda$751928883`: @Composable () -> Unit = {
        Text("Выйти из аккаунта?")
    }

    /**
     * The RowScope receiver lets this value and the other row-typed ones fill row-scoped content
     * slots, such as Material3 button content. The plain ones fit slots without a receiver.
     */
    internal val `lambda$1640088713`: @Composable RowScope.() -> Unit = {
        Text("Сохранить")
    }

    internal val `lambda$1052687000`: @Composable RowScope.() -> Unit = {
        Text("Отмена")
    }

    /**
     * This shows the same text as the value above but is a separate instance, so picking either
     * one changes no wording.
     */
    internal val `lambda$1484108171`: @Composable RowScope.() -> Unit = {
        Text("Отмена")
    }

    internal val `lambda$324659154`: @Composable () -> Unit = {
        Text("Записи останутся на сервере. Чтобы вернуться, войди снова через Google.")
    }

    internal val `lambda$648182884`: @Composable RowScope.() -> Unit = {
        Text("Сохранить")
    }

    internal val `lambda$1907226458`: @Composable RowScope.() -> Unit = {
        Text("Выйти")
    }

    internal val `lambda$421559333`: @Composable RowScope.() -> Unit = {
        Text("Отмена")
    }

    internal val `lambda$754202471`: @Composable RowScope.() -> Unit = {
        Text("Удалить навсегда")
    }

    internal val `lambda$-1024207765`: @Composable () -> Unit = {
        Text("Активность")
    }

    internal val `lambda$-1435931776`: @Composable () -> Unit = {
        Text("Удалить аккаунт?")
    }

    internal val `lambda$-58413722`: @Composable RowScope.() -> Unit = {
        Text("Отмена")
    }
}
