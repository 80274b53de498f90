package by.alrevex.app.ui.points

import by.alrevex.app.domain.points.AchievementView

/**
 * Maps a list index to the content type of the achievement at that index.
 */
class PointsAchievementItemsContentType(
  private val contentType: Function1<AchievementView, Any?>,
  private val items: List<AchievementView>
) : Function1<Int, Any?> {
  /**
   * index must lie within items; an out-of-range index makes the lookup throw.
   */
  override fun invoke(index: Int): Any? = contentType(items[index])
}
