/*
 * Keeps four composable lambdas as object properties, each built once when the object first
 * initializes. The first is column content showing a fixed message. The other three are row-scoped
 * content that each show one fixed label.
 */
package by.alrevex.app.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsHomeScreen {
    /**
     * The ColumnScope receiver limits this lambda to column-like callers, yet it still nests its
     * own Column.
     */
    var `lambda-1`: @Composable ColumnScope.() -> Unit =
            @Composable {
                // The 16 dp padding surrounds the text, and Top with Start places it top-left in
                // left-to-right layouts.
                Column(Modifier.padding(16.dp), Arrangement.Top, Alignment.Start) {
                    // bodyMedium is read from the current MaterialTheme, so the text follows the
                    // theme in use.
                    Text(
                        text = "\u041d\u043e\u0440\u043c\u0430 \u043f\u043e\u043a\u0430 \u043d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u043d\u0430. \u041f\u0440\u043e\u0432\u0435\u0440\u044c\u0442\u0435 \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u0435 \u0438 \u043e\u0431\u043d\u043e\u0432\u0438\u0442\u0435.",
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
    /**
     * The RowScope receiver matches row-based slots such as Material3 Button content; this and the
     * next two lambdas differ only in their label.
     */
    var `lambda-2`: @Composable RowScope.() -> Unit =
            @Composable {
                Text(text = "\u041e\u0431\u043d\u043e\u0432\u0438\u0442\u044c")
            }
    var `lambda-3`: @Composable RowScope.() -> Unit =
            @Composable {
                Text(text = "\u041f\u0440\u043e\u0444\u0438\u043b\u044c")
            }
    var `lambda-4`: @Composable RowScope.() -> Unit =
            @Composable {
                Text(text = "\u0412\u044b\u0439\u0442\u0438")
            }
}
