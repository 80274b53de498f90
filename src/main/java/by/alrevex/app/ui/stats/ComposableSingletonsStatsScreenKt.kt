/*
 * Holds fixed composable content for the stats screen as shared lambda values: two list items, an
 * empty-period message and a pending-insights hint, plus a single-label row.
 */
package by.alrevex.app.ui.stats

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

public object ComposableSingletonsStatsScreenKt {
  /**
   * Full-width centered text with 32 dp padding in the soft ink color, saying the period has no
   * entries and that adding labels brings insights.
   */
  internal val `lambda$-1309198623`: @Composable LazyItemScope.() -> Unit = {
    Text(
      text = "За этот период записей нет. Вклей пару этикеток — и здесь появятся выводы.",
      modifier = Modifier.fillMaxWidth().padding(32.dp),
      color = TagliColors.inkSoft,
      style = TagliType.adviceNote,
      textAlign = TextAlign.Center,
    )
  }

  /**
   * Passes Hint a note that detailed insights are still loading.
   */
  internal val `lambda$407270249`: @Composable LazyItemScope.() -> Unit = {
    Hint("Подробные выводы догружаются…")
  }

  /**
   * Row content holding only the retry label.
   */
  internal val `lambda$-1529902743`: @Composable RowScope.() -> Unit = {
    Text(text = "Повторить")
  }
}
