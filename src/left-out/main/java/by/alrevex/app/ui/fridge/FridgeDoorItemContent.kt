/*
 * Renders one row of a lazy list of fridge members. Given a list index, it looks up the member in
 * items and draws a MemberSheet that receives the open and stamp callbacks. The composer may skip
 * the row when it reports neither the scope nor the index as changed.
 */
package by.alrevex.app.ui.fridge

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import by.alrevex.app.domain.notebook.FridgeMember
import by.alrevex.app.domain.notebook.StampKind

class FridgeDoorItemContent(
  private val items: List<FridgeMember>,
  private val onOpenMember: Function2<String, String, Unit>,
  private val onStamp: Function3<String, String, StampKind, Unit>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
  override operator fun invoke(
    scope: LazyItemScope,
    index: Int,
    `$composer`: Composer,
    `$changed`: Int,
  ) {
    var `$changed` = `$changed`
    sourceInformation(`$composer`, "CN(it)178@8834L22:LazyDsl.kt#428nma")
    // The bits under mask 6 describe scope; when the caller left them unset, the composer is
    // asked, and 4 (changed) or 2 (unchanged) is stored.
    if ((`$changed` and 6) == 0) {
      `$changed` = `$changed` or if (`$composer`.changed(scope)) 4 else 2
    }

    // The same applies to index under mask 48, which records 32 when it changed and 16 when it did
    // not.
    if ((`$changed` and 48) == 0) {
      `$changed` = `$changed` or if (`$composer`.changed(index)) 32 else 16
    }

    // The body is skipped only when the masked flags equal 146, meaning both parameters were
    // reported unchanged; any other combination redraws the row.
    if (`$composer`.shouldExecute((`$changed` and 147) != 146, `$changed` and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(802480018, `$changed`, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
      }

      // This throws for an index outside items, so the lazy list must be sized from this same
      // list.
      val member = items[index]
      `$composer`.startReplaceGroup(2066222729)
      sourceInformation(`$composer`, "CN(member)*210@8739L42:FridgeScreen.kt#o7wodb")
      MemberSheet(member, onOpenMember, onStamp, `$composer`, FridgeMember.`$stable`)
      `$composer`.endReplaceGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      // When the row is skipped, the previous output is kept as it is.
      `$composer`.skipToGroupEnd()
    }
  }
}
