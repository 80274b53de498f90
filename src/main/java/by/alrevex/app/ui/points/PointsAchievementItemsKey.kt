package by.alrevex.app.ui.points

import by.alrevex.app.domain.points.AchievementView

/**
 * Maps a list index to the key of the achievement at that index.
 */
class PointsAchievementItemsKey(
  private val key: Function1<AchievementView, Any>,
  private val items: List<AchievementView>
) : Function1<Int, Any> {
  /**
   * index must lie within items, or the list lookup throws.
   */
  override fun invoke(index: Int): Any = key(items[index])
}
