/*
 * Exposes CoverViewModel.setSex as a one-argument function bound to the given receiver.
 */
package by.alrevex.app.ui.cover

import by.alrevex.app.domain.profile.Sex
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [CoverViewModel.setSex]. */
internal class CoverSetSexReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, CoverViewModel::class.java, "setSex", "setSex(Lby/alrevex/app/domain/profile/Sex;)V", 0),
    Function1<Sex, Any?> {
    /**
     * Returns Unit, which satisfies the declared Any? result type.
     */
    override fun invoke(p1: Sex) {
        val vm = receiver as CoverViewModel
        vm.setSex(p1)
    }
}
