/*
 * Wraps the view model's onDaySelected as a one-argument DayType function; invoke casts the bound
 * receiver, so it must be an OnboardingViewModel.
 */
package by.alrevex.app.ui.onboarding

import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("KotlinFunctionalInterfaceSignatures")
internal class DaySelectedFunction(viewModel: Any) :
    FunctionReferenceImpl(
        1,
        viewModel,
        OnboardingViewModel::class.java,
        "onDaySelected",
        "onDaySelected(Lby/alrevex/app/ui/onboarding/DayType;)V",
        0,
    ),
    (DayType) -> Any? {

    override fun invoke(day: DayType) = (receiver as OnboardingViewModel).onDaySelected(day)

}
