/*
 * Reusable stable composable lambdas, each showing one fixed Text label. All but one take a
 * RowScope receiver, so they can be passed straight into a button's content slot. As top-level
 * values they are created once and shared by every call site.
 */
package by.alrevex.app.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable

@Suppress("ktlint", "detekt")
@Stable
internal val setCustomButtonContent: @Composable() (RowScope.() -> Unit) = {
    Text("Задать свою")
}

@Suppress("ktlint", "detekt")
@Stable
internal val restoreCalculationButtonContent: @Composable() (RowScope.() -> Unit) = {
    Text("Вернуть расчёт")
}

/**
 * Unlike its neighbours, this lambda has no RowScope receiver, so it fits a plain composable slot
 * rather than button content.
 */
@Suppress("ktlint", "detekt")
@Stable
internal val customNormTitle: @Composable() () -> Unit = {
    Text("Своя норма")
}

@Suppress("ktlint", "detekt")
@Stable
internal val saveButtonContent: @Composable() (RowScope.() -> Unit) = {
    Text("Записать")
}

@Suppress("ktlint", "detekt")
@Stable
internal val cancelButtonContent: @Composable() (RowScope.() -> Unit) = {
    Text("Отмена")
}

@Suppress("ktlint", "detekt")
@Stable
internal val removeButtonContent: @Composable() (RowScope.() -> Unit) = {
    Text("Убрать")
}

@Suppress("ktlint", "detekt")
@Stable
internal val addTimeButtonContent: @Composable() (RowScope.() -> Unit) = {
    Text("Добавить время")
}

@Suppress("ktlint", "detekt")
@Stable
internal val openFridgeButtonContent: @Composable() (RowScope.() -> Unit) = {
    Text("Открыть холодильник")
}
