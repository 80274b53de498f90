/*
 * Each call writes the held member into removeTarget, a state shared with whoever created the
 * action.
 */
package by.alrevex.app.ui.family

import androidx.compose.runtime.MutableState

import by.alrevex.app.domain.family.FamilyMember

internal class SetRemoveTargetAction(private val member: FamilyMember, private val removeTarget: MutableState<FamilyMember?>):
    () -> Unit {
    override fun invoke() {
        removeTarget.value = member
    }
}
