package by.alrevex.app.ui.points

import by.alrevex.app.domain.points.PointEntry

/**
 * Maps a list index to the key of the history entry at that index.
 */
class PointsHistoryItemsKey(
  private val key: Function1<PointEntry, Any>,
  private val items: List<PointEntry>
) : Function1<Int, Any> {
  /**
   * index must lie within items, or the list lookup throws.
   */
  override fun invoke(index: Int): Any = key(items[index])
}
