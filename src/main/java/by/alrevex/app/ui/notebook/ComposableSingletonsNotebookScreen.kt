/*
 * Holds one shared composable lambda that renders StatsScreen with no arguments.
 */
package by.alrevex.app.ui.notebook

import androidx.compose.runtime.Composable
import by.alrevex.app.ui.stats.StatsScreen

internal object ComposableSingletonsNotebookScreenKt {
    val lambda1533986809: @Composable () -> Unit = {
        StatsScreen()
    }
}
