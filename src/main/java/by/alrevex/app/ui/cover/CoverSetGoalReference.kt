/*
 * Wraps CoverViewModel.setGoal as a one-argument function bound to the receiver passed to the
 * constructor.
 */
package by.alrevex.app.ui.cover

import by.alrevex.app.domain.profile.Goal
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [CoverViewModel.setGoal]. */
internal class CoverSetGoalReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, CoverViewModel::class.java, "setGoal", "setGoal(Lby/alrevex/app/domain/profile/Goal;)V", 0),
    Function1<Goal, Any?> {
    /**
     * The receiver is cast on every call, so a null or foreign receiver throws here.
     */
    override fun invoke(p1: Goal) {
        val vm = receiver as CoverViewModel
        vm.setGoal(p1)
    }
}
