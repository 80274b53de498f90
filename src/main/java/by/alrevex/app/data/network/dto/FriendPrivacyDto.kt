/*
 * Serializable friend sharing flags; a missing shareDishes field decodes to null rather than
 * failing.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FriendPrivacyDto(
    val shareProgress: Boolean,
    val shareCalories: Boolean,
    val shareMealCount: Boolean,
    val shareDishes: Boolean? = null,
)
