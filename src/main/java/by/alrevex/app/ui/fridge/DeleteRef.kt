/*
 * Exposes FridgeViewModel.delete as a callback that takes a ShoppingItem and is bound to the given
 * receiver.
 */
package by.alrevex.app.ui.fridge

import by.alrevex.app.domain.notebook.ShoppingItem

import kotlin.jvm.internal.FunctionReferenceImpl

internal class DeleteRef(
  receiver: Any?,
) : FunctionReferenceImpl(
  1,
  receiver as Any?,
  FridgeViewModel::class.java,
  "delete",
  "delete(Lby/alrevex/app/domain/notebook/ShoppingItem;)V",
  0,
), Function1<ShoppingItem, Any?> {
  /**
   * Each call forwards the item to delete, and the cast fails for any receiver that is not a
   * FridgeViewModel.
   */
  override operator fun invoke(p0: ShoppingItem) {
    (this.receiver as FridgeViewModel).delete(p0)
  }
}
