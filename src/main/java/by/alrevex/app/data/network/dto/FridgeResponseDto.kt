/*
 * Serializable response for a family fridge; only familyId is required, so JSON fields that are
 * absent decode to their defaults, such as role MEMBER.
 */
package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FridgeResponseDto(
    val familyId: String,
    val familyName: String = "",
    val inviteCode: String = "",
    val myRole: String = "MEMBER",
    val members: List<FridgeMemberDto> = emptyList(),
    val shopping: List<ShoppingItemDto> = emptyList(),
    val canSuggest: Boolean = false,
)
