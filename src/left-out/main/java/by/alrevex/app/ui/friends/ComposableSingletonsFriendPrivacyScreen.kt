/*
 * Holds one composable lambda, created once through composableLambdaInstance, that emits the
 * constant "Повторить" label, so every caller shares the same content instance across
 * recompositions.
 */
package by.alrevex.app.ui.friends

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance

// Cached composable lambdas used by FriendPrivacyScreen.
object `ComposableSingletons$FriendPrivacyScreenKt` {
  internal val `lambda$330910272`: (RowScope, Composer, Int) -> Unit =
      composableLambdaInstance(330910272, false) { _: RowScope, it: Composer, i: Int ->
    sourceInformation(it, "C78@3335L17:FriendPrivacyScreen.kt#uj4eih")
    // shouldExecute gets (i and 0x11) != 16 and the low bit of i. i = 16 gives false and i = 17
    // gives true. A false result sends control to skipToGroupEnd, so the earlier Text stays.
    if (it.shouldExecute(
        i and 0x11 != 16,
        i and 1,
    ) ) {
      if (isTraceInProgress()) {
        traceEventStart(330910272, i, -1,
            "by.alrevex.app.ui.friends.ComposableSingletons${'$'}FriendPrivacyScreenKt.lambda${'$'}330910272.<anonymous> (FriendPrivacyScreen.kt:78)")
      }
      Text(
          text = "Повторить",
          )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  } as (RowScope, Composer, Int) -> Unit
}
