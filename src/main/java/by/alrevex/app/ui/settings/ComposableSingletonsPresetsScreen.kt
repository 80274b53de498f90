/*
 * Two stable composable lambdas, each showing one fixed Text label, created once and passed as
 * content for buttons in a Row scope.
 */
package by.alrevex.app.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable

@Suppress("ktlint", "detekt")
@Stable
internal val deleteButtonContent: @Composable() (RowScope.() -> Unit) = {
    Text("Удалить")
}

@Suppress("ktlint", "detekt")
@Stable
internal val printButtonContent: @Composable() (RowScope.() -> Unit) = {
    Text("Печать")
}
