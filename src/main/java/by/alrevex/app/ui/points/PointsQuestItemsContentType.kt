package by.alrevex.app.ui.points

import by.alrevex.app.domain.points.QuestView

/**
 * Maps a list index to the content type of the quest at that index.
 */
class PointsQuestItemsContentType(
  private val contentType: Function1<QuestView, Any?>,
  private val items: List<QuestView>
) : Function1<Int, Any?> {
  /**
   * index must lie within items; the lookup throws otherwise.
   */
  override fun invoke(index: Int): Any? = contentType(items[index])
}
