/*
 * Renders one achievement card per lazy-list slot. The list builder calls invoke with a scope, an
 * index and the composer, and the index picks an AchievementView from the list given at
 * construction. The typed invoke checks whether scope or index changed, may skip the whole item,
 * and otherwise draws the card inside its own replace group.
 */
package by.alrevex.app.ui.points;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import by.alrevex.app.domain.points.AchievementView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * Lazy list item content that draws one achievement card.
 */
public final class PointsAchievementItemContent implements Function4 {
  /**
   * The index must fall within this list, or get throws.
   */
  final List items;

  public PointsAchievementItemContent(List items) {
    this.items = items;
  }

  @Override
  public Object invoke(Object scope, Object index, Object composer, Object changed) {
    // Unboxes index and changed through Number, so any numeric box works; other argument types
    // throw ClassCastException.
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
    // Skipping leaves the card emitted earlier in place.
    if (!composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
      composer.skipToGroupEnd();
      return;
    }
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventStart(802480018, dirty, -1,
          "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
    }
    AchievementView view = (AchievementView) items.get(index);
    composer.startReplaceGroup(-1529196552);
    ComposerKt.sourceInformation(composer, "CN(achievement)*150@5674L28:PointsScreen.kt#jj3mgx");
    PointsScreenKt.AchievementCard(view, composer, AchievementView.$stable);
    composer.endReplaceGroup();
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
  }
}
