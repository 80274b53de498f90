package by.alrevex.app.ui.points

/**
 * Default content type of the history items: no item has one.
 */
object PointsHistoryItemsNullLambda : Function1<Any?, Nothing?> {
  /**
   * Every item gets null, so all items share one content type.
   */
  override fun invoke(item: Any?) = null
}
