/*
 * Wraps the view model's onErrorDismissed as a no-argument function; invoke casts the bound
 * receiver, so it must be an OnboardingViewModel.
 */
package by.alrevex.app.ui.onboarding

import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("KotlinFunctionalInterfaceSignatures")
internal class ErrorDismissedFunction(viewModel: Any) :
    FunctionReferenceImpl(
        0,
        viewModel,
        OnboardingViewModel::class.java,
        "onErrorDismissed",
        "onErrorDismissed()V",
        0,
    ),

    () -> Any? {

    override fun invoke() = (receiver as OnboardingViewModel).onErrorDismissed()

}
