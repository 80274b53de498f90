/*
 * Keeps fixed Compose content lambdas for paywall buttons, a gift dialog title and a subscription
 * notice in one object, so every use shares the same lambda instance. None of them reads state or
 * takes arguments beyond its receiver scope.
 */
package by.alrevex.app.ui.premium

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

internal object PaywallScreenSingletons {
    // Stateless content lambdas used by PaywallScreen.kt.
    val takeButton: @Composable RowScope.() -> Unit = { Text("Взять") }
    /**
     * Identical to cancelTextButton; they are separate fields, so either can change alone.
     */
    val cancelSecondaryButton: @Composable RowScope.() -> Unit = { Text("Отмена") }
    val cancelTextButton: @Composable RowScope.() -> Unit = { Text("Отмена") }
    val retryButton: @Composable RowScope.() -> Unit = { Text("Повторить") }
    val giftFriendOutlinedButton: @Composable RowScope.() -> Unit = { Text("Подарить другу") }
    val giftPremiumTitle: @Composable () -> Unit = { Text("Подарить премиум") }
    /**
     * This is column content rather than row content, and the notice carries its own 14 dp
     * padding, small body style and ink colour.
     */
    val subscriptionCardText: @Composable ColumnScope.() -> Unit = {
        Text(
            "Оплата подписки появится в следующем обновлении. " +
                "Всё, что уже куплено за баллы, сохранится.",
            style = TagliType.bodySmall,
            color = TagliColors.ink,
            modifier = Modifier.padding(14.dp),
        )
    }
}
