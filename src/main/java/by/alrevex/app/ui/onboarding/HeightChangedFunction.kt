/*
 * Wraps the view model's onHeightChanged as a one-argument String function; invoke casts the bound
 * receiver, so it must be an OnboardingViewModel.
 */
package by.alrevex.app.ui.onboarding

import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("KotlinFunctionalInterfaceSignatures")
internal class HeightChangedFunction(viewModel: Any) :
    FunctionReferenceImpl(
        1,
        viewModel,
        OnboardingViewModel::class.java,
        "onHeightChanged",
        "onHeightChanged(Ljava/lang/String;)V",
        0,
    ),
    (String) -> Any? {

    override fun invoke(height: String) = (receiver as OnboardingViewModel).onHeightChanged(height)

}
