/*
 * Keeps fixed Compose content for the dashboard's dialogs, list items, buttons and notices as
 * values of one object, so every use shares one lambda instead of creating a new one. None of
 * these values takes parameters or reads state, which is what lets a single instance serve every
 * call. The receiver type (RowScope, LazyItemScope, ColumnScope or none) decides which slot a
 * value can fill, such as a button row, a lazy list item or a column.
 */
package by.alrevex.app.ui.dashboard

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object `ComposableSingletons$DashboardScreenKt_` {
    /**
     * "Cancel" label; it is repeated in lambda$_26149878 as a separate value, so changing the text
     * means editing both.
     */
    internal val `lambda$_564236922`: @Composable RowScope.() -> Unit = {
        Text("Отмена")
    }

    internal val `lambda$129484321`: @Composable () -> Unit = {
        Text("Повторить сегодня?")
    }

    /**
     * The LazyItemScope receiver means this can only be placed as an item of a lazy list.
     */
    internal val `lambda$_61562236`: @Composable LazyItemScope.() -> Unit = {
        NoTargetsHint()
    }

    internal val `lambda$1561146682`: @Composable LazyItemScope.() -> Unit = {
        GestureHint()
    }

    internal val `lambda$123047369`: @Composable () -> Unit = {
        Text("Поправить")
    }

    internal val `lambda$1058556224`: @Composable () -> Unit = {
        Text("Повторить сегодня")
    }

    internal val `lambda$1297422657`: @Composable () -> Unit = {
        Text("В заготовки")
    }

    internal val `lambda$1536289090`: @Composable () -> Unit = {
        Text("Удалить")
    }

    internal val `lambda$_26149878`: @Composable RowScope.() -> Unit = {
        Text("Отмена")
    }

    internal val `lambda$338567077`: @Composable () -> Unit = {
        Text("Удалить запись?")
    }

    /**
     * Notice that the daily norm is not calculated yet and that filling in the profile brings
     * calorie and macronutrient targets; it is padded 16 dp and uses bodyMedium.
     */
    internal val `lambda$1129183224`: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "Норма ещё не рассчитана. Заполни профиль — и появятся цели по калориям и БЖУ.",
            modifier = Modifier.padding(16.dp),
            style = MaterialTheme.typography.bodyMedium,
        )
    }

    internal val `lambda$_480470151`: @Composable RowScope.() -> Unit = {
        Text("Войти заново")
    }

    internal val `lambda$1102085456`: @Composable RowScope.() -> Unit = {
        Text("Повторить")
    }
}
