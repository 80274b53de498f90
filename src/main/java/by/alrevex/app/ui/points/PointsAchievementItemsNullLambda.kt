package by.alrevex.app.ui.points

/**
 * Default content type of the achievement items: no item has one.
 */
object PointsAchievementItemsNullLambda : Function1<Any?, Nothing?> {
  /**
   * Every achievement gets null, so all achievements share one content type.
   */
  override fun invoke(item: Any?) = null
}
