/*
 * Exposes CoverViewModel.setTheme as a bound function of one String.
 */
package by.alrevex.app.ui.cover

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [CoverViewModel.setTheme]. */
internal class CoverSetThemeReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, CoverViewModel::class.java, "setTheme", "setTheme(Ljava/lang/String;)V", 0),
    Function1<String, Any?> {
    /**
     * The call goes directly to setTheme, and the name and signature above only describe it.
     */
    override fun invoke(p1: String) {
        val vm = receiver as CoverViewModel
        vm.setTheme(p1)
    }
}
