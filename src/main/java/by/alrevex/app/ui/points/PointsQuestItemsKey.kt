package by.alrevex.app.ui.points

import by.alrevex.app.domain.points.QuestView

/**
 * Maps a list index to the key of the quest at that index.
 */
class PointsQuestItemsKey(
  private val key: Function1<QuestView, Any>,
  private val items: List<QuestView>
) : Function1<Int, Any> {
  /**
   * index must lie within items, or the list lookup throws.
   */
  override fun invoke(index: Int): Any = key(items[index])
}
