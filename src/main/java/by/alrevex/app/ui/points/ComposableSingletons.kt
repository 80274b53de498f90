/*
 * Keeps the points screen's fixed texts and section headers as composable lambdas that are stored
 * once in an object, so every use shares the same instance. Their receivers differ: some are
 * lazy-list items, one is row content and one is column content.
 */
package by.alrevex.app.ui.points

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletons {
    /**
     * Warns in the error colour that the shown data may be stale because refreshing failed.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Данные могли устареть: обновить не удалось.",
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.labelMedium,
        )
    }
    val lambda2: @Composable RowScope.() -> Unit = {
        Text("Потратить на премиум")
    }
    /**
     * Explains that the streak counts days within a norm that is not calculated, so points come
     * from achievements and quests.
     */
    val lambda3: @Composable ColumnScope.() -> Unit = {
        Text(
            "Серия считается по дням в норме, а норма у тебя не рассчитывается. Баллы приходят за достижения и квесты.",
            modifier = Modifier.padding(16.dp),
            style = MaterialTheme.typography.bodySmall,
        )
    }
    val lambda4: @Composable LazyItemScope.() -> Unit = {
        SectionTitle("Квесты")
    }
    val lambda5: @Composable LazyItemScope.() -> Unit = {
        SectionTitle("Достижения")
    }
    val lambda6: @Composable LazyItemScope.() -> Unit = {
        SectionTitle("История")
    }
    val lambda7: @Composable RowScope.() -> Unit = {
        Text("Повторить")
    }
}
