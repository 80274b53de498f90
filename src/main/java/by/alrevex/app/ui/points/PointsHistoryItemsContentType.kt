package by.alrevex.app.ui.points

import by.alrevex.app.domain.points.PointEntry

/**
 * Maps a list index to the content type of the history entry at that index.
 */
class PointsHistoryItemsContentType(
  private val contentType: Function1<PointEntry, Any?>,
  private val items: List<PointEntry>
) : Function1<Int, Any?> {
  /**
   * index must lie within items; an out-of-range index makes the lookup throw.
   */
  override fun invoke(index: Int): Any? = contentType(items[index])
}
