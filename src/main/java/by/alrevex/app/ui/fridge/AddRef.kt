/*
 * Exposes FridgeViewModel.add as a one-argument String callback bound to the given receiver.
 */
package by.alrevex.app.ui.fridge

import kotlin.jvm.internal.FunctionReferenceImpl

internal class AddRef(
  receiver: Any?,
) : FunctionReferenceImpl(1, receiver as Any?, FridgeViewModel::class.java, "add", "add(Ljava/lang/String;)V", 0),
    Function1<String, Any?> {
  /**
   * Casting fails unless the receiver is a FridgeViewModel.
   */
  override operator fun invoke(p0: String) {
    (this.receiver as FridgeViewModel).add(p0)
  }
}
