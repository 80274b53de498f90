/*
 * Wraps the view model's onBirthChanged as a one-argument String function; invoke casts the bound
 * receiver, so it must be an OnboardingViewModel.
 */
package by.alrevex.app.ui.onboarding

import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("KotlinFunctionalInterfaceSignatures")
internal class BirthChangedFunction(viewModel: Any) :
    FunctionReferenceImpl(
        1,
        viewModel,
        OnboardingViewModel::class.java,
        "onBirthChanged",
        "onBirthChanged(Ljava/lang/String;)V",
        0,
    ),
    (String) -> Any? {

    override fun invoke(birth: String) = (receiver as OnboardingViewModel).onBirthChanged(birth)

}
