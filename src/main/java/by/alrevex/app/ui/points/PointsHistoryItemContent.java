/*
 * Renders one points-history row per lazy-list slot, passing a shared Points value along with the
 * PointEntry picked by index. The typed invoke compares scope and index with the composer's
 * remembered values. It skips the item when the composer allows, and otherwise calls HistoryRow
 * inside a replace group keyed for this call site.
 */
package by.alrevex.app.ui.points;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import by.alrevex.app.domain.points.PointEntry;
import by.alrevex.app.domain.points.Points;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * Lazy list item content that draws one history row.
 */
public final class PointsHistoryItemContent implements Function4 {
  final List items;
  /**
   * The same Points instance goes to every row. It plays no part in the skip check, which looks
   * only at scope and index.
   */
  final Points points;

  public PointsHistoryItemContent(List items, Points points) {
    this.items = items;
    this.points = points;
  }

  @Override
  public Object invoke(Object scope, Object index, Object composer, Object changed) {
    invoke((LazyItemScope) scope, ((Number) index).intValue(), (Composer) composer, ((Number) changed).intValue());
    return Unit.INSTANCE;
  }

  public final void invoke(LazyItemScope scope, int index, Composer composer, int changed) {
    ComposerKt.sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma");
    // Collect which parameters changed unless the caller already knows.
    int dirty = changed;
    if ((changed & 6) == 0) {
      dirty |= composer.changed(scope) ? 4 : 2;
    }
    if ((changed & 0x30) == 0) {
      dirty |= composer.changed(index) ? 32 : 16;
    }
    if (!composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
      composer.skipToGroupEnd();
      return;
    }
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventStart(802480018, dirty, -1,
          "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
    }
    PointEntry entry = (PointEntry) items.get(index);
    composer.startReplaceGroup(105487746);
    ComposerKt.sourceInformation(composer, "CN(entry)*156@5861L42:PointsScreen.kt#jj3mgx");
    // Each argument's stability flag sits in its own slot of the changed word, so the Points flag
    // is shifted three bits past the PointEntry flag.
    PointsScreenKt.HistoryRow(entry, points, composer, PointEntry.$stable | Points.$stable << 3);
    composer.endReplaceGroup();
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
  }
}
