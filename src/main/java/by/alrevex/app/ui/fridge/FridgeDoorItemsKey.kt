/*
 * Maps a list index to a key by applying key to the member at that index; an index out of range
 * throws.
 */
package by.alrevex.app.ui.fridge

import by.alrevex.app.domain.notebook.FridgeMember

class FridgeDoorItemsKey(
  private val key: Function1<Any, Any?>,
  private val items: List<FridgeMember>,
) : Function1<Int, Any?> {
  override operator fun invoke(index: Int): Any? = key.invoke(items[index])
}
