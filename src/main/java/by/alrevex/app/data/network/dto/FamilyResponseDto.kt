package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** Состояние моей семьи. */
@Serializable
data class FamilyResponseDto(
    val id: String,
    val name: String,
    val inviteCode: String,
    val myRole: String,
    val maxMembers: Int,
    val summary: FamilySummaryDto,
    val members: List<FamilyMemberDto> = emptyList()
)
