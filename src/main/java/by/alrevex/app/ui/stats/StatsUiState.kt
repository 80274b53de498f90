/*
 * Holds one immutable snapshot of stats screen state, starting in loading mode on the month period
 * with no stats, error, selected day or insights.
 */
package by.alrevex.app.ui.stats

import by.alrevex.app.domain.notebook.StatsInsights
import by.alrevex.app.domain.stats.Stats
import by.alrevex.app.domain.stats.StatsError

public data class StatsUiState(
  val loading: Boolean = true,
  val period: StatsPeriod = StatsPeriod.MONTH,
  val stats: Stats? = null,
  val error: StatsError? = null,
  /**
   * Выбранный день, или null если ничего не выбрано.
   */
  val selectedDay: Int? = null,
  val insights: StatsInsights? = null,
)
