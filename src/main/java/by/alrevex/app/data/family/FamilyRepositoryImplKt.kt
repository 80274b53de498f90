/*
 * Maps the family response DTO into domain types. The public Family mapper copies the summary
 * counts and converts each member through the private member mapper. Both mappers turn role
 * strings into FamilyRole with the same lenient parser.
 */
package by.alrevex.app.data.family

import by.alrevex.app.data.network.dto.FamilyMemberDto
import by.alrevex.app.data.network.dto.FamilyResponseDto
import by.alrevex.app.domain.family.Family
import by.alrevex.app.domain.family.FamilyMember
import by.alrevex.app.domain.family.FamilyRole
import by.alrevex.app.domain.family.FamilySummary
import java.time.LocalDate

internal fun FamilyResponseDto.toDomain() = Family(
    id = id,
    name = name,
    inviteCode = inviteCode,
    myRole = myRole.toRole(),
    maxMembers = maxMembers,
    summary = FamilySummary(
        members = summary.members,
        visible = summary.visible,
        logged = summary.logged,
        withinTarget = summary.withinTarget,
    ),
    members = members.map { it.toDomain() },
)

/**
 * If localDate cannot be parsed, the member gets today's date from the device clock instead of
 * failing the whole family mapping.
 */
private fun FamilyMemberDto.toDomain() = FamilyMember(
    userId = userId,
    displayName = displayName,
    role = role.toRole(),
    me = me,
    localDate = runCatching { LocalDate.parse(localDate) }.getOrElse { LocalDate.now() },
    hasData = hasData,
    percentOfTarget = percentOfTarget,
    caloriesConsumed = caloriesConsumed,
    caloriesTarget = caloriesTarget,
    mealCount = mealCount,
)

/**
 * valueOf matches the exact constant name only, so an unknown or differently cased role string
 * becomes MEMBER.
 */
private fun String.toRole(): FamilyRole =
    runCatching { FamilyRole.valueOf(this) }.getOrDefault(FamilyRole.MEMBER)
