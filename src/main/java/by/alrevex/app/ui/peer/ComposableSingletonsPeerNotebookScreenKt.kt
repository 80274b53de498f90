/*
 * Keeps single shared instances of the composable pieces the notebook screen reuses: the next-day
 * and previous-day arrow icons and a "Повторить" (retry) label.
 */
package by.alrevex.app.ui.peer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import by.alrevex.app.R
import by.alrevex.app.ui.components.TagliIcon
import by.alrevex.app.ui.theme.TagliColors

internal object ComposableSingletonsPeerNotebookScreenKt {

    /**
     * Reuses the back arrow, mirrored, so one drawable serves both directions.
     */
    internal val lambda438489089: @Composable (() -> Unit) = {
        TagliIcon(
            id = R.drawable.ic_back,
            contentDescription = "Следующий день",
            tint = TagliColors.ink,
            mirrored = true,
        )
    }

    /**
     * Unmirrored back arrow for the previous day; both arrows use the same drawable and the ink
     * tint.
     */
    internal val lambda714326296: @Composable (() -> Unit) = {
        TagliIcon(
            id = R.drawable.ic_back,
            contentDescription = "Предыдущий день",
            tint = TagliColors.ink,
        )
    }

    /**
     * The RowScope receiver lets this label fill a row-based content slot, such as a button's
     * content.
     */
    internal val `lambda-1442703216`: @Composable (RowScope.() -> Unit) = {
        Text("Повторить")
    }
}
