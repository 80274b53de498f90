/*
 * Holds the fridge screen's icon and button-label composables as single lambda instances in one
 * object, ready to pass as slot content.
 */
package by.alrevex.app.ui.fridge

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import by.alrevex.app.R
import by.alrevex.app.ui.components.TagliIcon
import by.alrevex.app.ui.theme.TagliColors

internal object ComposableSingletonsFridgeScreen {
  // Family management icon.
  val manageFamilyIcon = @Composable {
    TagliIcon(
        R.drawable.ic_settings_sliders,
        "Управление семьёй",
        tint = TagliColors.inkFixed,
    )
  }

  /**
   * Typed with a RowScope receiver to fit a row-scoped content slot, unlike the plain composable
   * lambdas here.
   */
  val repeatButtonText: @Composable RowScope.() -> Unit = { Text("Повторить") }

  val removeStampText = @Composable { Text("Снять мой штамп") }

  val removePurchasedText: @Composable RowScope.() -> Unit = { Text("Убрать купленное") }
}
