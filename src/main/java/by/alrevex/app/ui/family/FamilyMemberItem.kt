/*
 * Adds one MemberCard per family member to a lazy list; the owner gets a remove callback on other
 * members that puts that member into removeTarget.
 */
package by.alrevex.app.ui.family

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import by.alrevex.app.domain.family.FamilyMember

internal fun LazyListScope.FamilyMembersSection(
    isOwner: Boolean,
    members: List<FamilyMember>,
    removeTarget: MutableState<FamilyMember?>,
) {
    items(members) { m ->
        // Удалять участников может только владелец, и не самого себя
        val onRemove =
            if (isOwner && !m.me)
                // remember(m) keeps one action instance while the member stays equal.
                remember(m) { SetRemoveTargetAction(m, removeTarget) }
            else null
        MemberCard(m, onRemove)
    }
}
