/*
 * Maps a list index to a content type by applying contentType to the member at that index.
 */
package by.alrevex.app.ui.fridge

import by.alrevex.app.domain.notebook.FridgeMember

class FridgeDoorItemsContentType(
  private val contentType: Function1<Any, Any?>,
  private val items: List<FridgeMember>,
) : Function1<Int, Any?> {
  /**
   * An index outside items throws before contentType runs.
   */
  override operator fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
