/*
 * Exposes CoverViewModel.setSpine as a bound function of one Int.
 */
package by.alrevex.app.ui.cover

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [CoverViewModel.setSpine]. */
internal class CoverSetSpineReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, CoverViewModel::class.java, "setSpine", "setSpine(I)V", 0),
    Function1<Int, Any?> {
    /**
     * No range check happens here, and p1 goes straight to setSpine.
     */
    override fun invoke(p1: Int) {
        val vm = receiver as CoverViewModel
        vm.setSpine(p1)
    }
}
