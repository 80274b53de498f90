/*
 * Exposes FridgeViewModel.clearChecked as a no-argument callback bound to the given receiver.
 */
package by.alrevex.app.ui.fridge

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ClearCheckedRef(
  receiver: Any?,
) : FunctionReferenceImpl(0, receiver as Any?, FridgeViewModel::class.java, "clearChecked", "clearChecked()V", 0),
    Function0<Any?> {
  /**
   * Each call forwards to clearChecked on that receiver.
   */
  override operator fun invoke() {
    (this.receiver as FridgeViewModel).clearChecked()
  }
}
