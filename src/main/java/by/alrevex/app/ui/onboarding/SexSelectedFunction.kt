/*
 * Wraps the view model's onSexSelected as a one-argument Sex function bound to the given receiver;
 * invoke casts that receiver, so anything but an OnboardingViewModel throws ClassCastException.
 */
package by.alrevex.app.ui.onboarding

import by.alrevex.app.domain.profile.Sex
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("KotlinFunctionalInterfaceSignatures")
internal class SexSelectedFunction(viewModel: Any) :
    FunctionReferenceImpl(
        1,
        viewModel,
        OnboardingViewModel::class.java,
        "onSexSelected",
        "onSexSelected(Lby/alrevex/app/domain/profile/Sex;)V",
        0,
    ),
    (Sex) -> Any? {

    override fun invoke(sex: Sex) = (receiver as OnboardingViewModel).onSexSelected(sex)

}
