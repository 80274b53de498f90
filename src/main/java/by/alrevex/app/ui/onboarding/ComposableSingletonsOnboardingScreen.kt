/*
 * Two shared RowScope label lambdas: "Понятно" drawn in TagliColors.fatText, and "Назад" in the
 * default text color.
 */
package by.alrevex.app.ui.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import by.alrevex.app.ui.theme.TagliColors

internal object ComposableSingletonsOnboardingScreenKt {
    val lambda102313581: @Composable RowScope.() -> Unit = {
        Text(
            text = "Понятно",
            color = TagliColors.fatText,
        )
    }

    val lambda527939531: @Composable RowScope.() -> Unit = {
        Text(text = "Назад")
    }
}
