/*
 * Exposes FridgeViewModel.stamp as a three-argument callback, taking two strings and a StampKind,
 * bound to the given receiver.
 */
package by.alrevex.app.ui.fridge

import by.alrevex.app.domain.notebook.StampKind

import kotlin.jvm.internal.FunctionReferenceImpl

internal class StampRef(
  receiver: Any?,
) : FunctionReferenceImpl(
  3,
  receiver as Any?,
  FridgeViewModel::class.java,
  "stamp",
  "stamp(Ljava/lang/String;Ljava/lang/String;Lby/alrevex/app/domain/notebook/StampKind;)V",
  0,
), Function3<String, String, StampKind, Any?> {
  /**
   * The arguments are passed to stamp in the same order, and the cast fails unless the receiver is
   * a FridgeViewModel.
   */
  override operator fun invoke(p0: String, p1: String, kind: StampKind) {
    (this.receiver as FridgeViewModel).stamp(p0, p1, kind)
  }
}
