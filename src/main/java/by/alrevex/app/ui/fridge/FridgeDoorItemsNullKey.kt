package by.alrevex.app.ui.fridge

/**
 * A single shared function that returns null for every argument.
 */
object FridgeDoorItemsNullKey : Function1<Any?, Void?> {
  override operator fun invoke(it: Any?): Void? = null
}
