/*
 * Wraps the view model's onWorkoutsSelected as a one-argument Workouts function bound to the given
 * receiver; invoke casts that receiver, so anything but an OnboardingViewModel throws
 * ClassCastException.
 */
package by.alrevex.app.ui.onboarding

import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("KotlinFunctionalInterfaceSignatures")
internal class WorkoutsSelectedFunction(viewModel: Any) :
    FunctionReferenceImpl(
        1,
        viewModel,
        OnboardingViewModel::class.java,
        "onWorkoutsSelected",
        "onWorkoutsSelected(Lby/alrevex/app/ui/onboarding/Workouts;)V",
        0,
    ),
    (Workouts) -> Any? {

    override fun invoke(workouts: Workouts) = (receiver as OnboardingViewModel).onWorkoutsSelected(workouts)

}
