/*
 * Wraps the view model's onWeightChanged as a one-argument String function; invoke casts the bound
 * receiver, so it must be an OnboardingViewModel.
 */
package by.alrevex.app.ui.onboarding

import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("KotlinFunctionalInterfaceSignatures")
internal class WeightChangedFunction(viewModel: Any) :
    FunctionReferenceImpl(
        1,
        viewModel,
        OnboardingViewModel::class.java,
        "onWeightChanged",
        "onWeightChanged(Ljava/lang/String;)V",
        0,
    ),
    (String) -> Any? {

    override fun invoke(weight: String) = (receiver as OnboardingViewModel).onWeightChanged(weight)

}
