/*
 * Wraps the view model's onGoalSelected as a one-argument Goal function bound to the given
 * receiver; invoke casts that receiver, so anything but an OnboardingViewModel throws
 * ClassCastException.
 */
package by.alrevex.app.ui.onboarding

import by.alrevex.app.domain.profile.Goal
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("KotlinFunctionalInterfaceSignatures")
internal class GoalSelectedFunction(viewModel: Any) :
    FunctionReferenceImpl(
        1,
        viewModel,
        OnboardingViewModel::class.java,
        "onGoalSelected",
        "onGoalSelected(Lby/alrevex/app/domain/profile/Goal;)V",
        0,
    ),
    (Goal) -> Any? {

    override fun invoke(goal: Goal) = (receiver as OnboardingViewModel).onGoalSelected(goal)

}
