package by.alrevex.app.ui.points

/**
 * Default content type of the quest items: no item has one.
 */
object PointsQuestItemsNullLambda : Function1<Any?, Nothing?> {
  /**
   * Every quest gets null, so all quests share one content type.
   */
  override fun invoke(item: Any?) = null
}
