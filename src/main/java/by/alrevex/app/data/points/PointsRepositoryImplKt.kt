/*
 * Converts the points DTOs into domain types leniently, so that one bad field never aborts the
 * whole conversion. Date and timestamp strings that fail to parse fall back to the current date or
 * instant. Unrecognised reason codes become UNKNOWN. Nullable fields are parsed only when present
 * and otherwise stay null.
 */
package by.alrevex.app.data.points

import by.alrevex.app.data.network.dto.AchievementViewDto
import by.alrevex.app.data.network.dto.PointEntryDto
import by.alrevex.app.data.network.dto.PointsResponseDto
import by.alrevex.app.data.network.dto.QuestViewDto
import by.alrevex.app.domain.points.AchievementView
import by.alrevex.app.domain.points.PointEntry
import by.alrevex.app.domain.points.PointReason
import by.alrevex.app.domain.points.Points
import by.alrevex.app.domain.points.QuestView
import java.time.Instant
import java.time.LocalDate

/**
 * Nested lists are mapped element by element, so an empty list stays empty and order is kept.
 */
internal fun PointsResponseDto.toDomain() = Points(
    balance = balance,
    currentStreak = currentStreak,
    todayCounted = todayCounted,
    lastCountedDay = lastCountedDay?.let(::parseDate),
    compliantDays = compliantDays,
    nextBonusIn = nextBonusIn,
    achievements = achievements.map { it.toDomain() },
    recent = recent.map { it.toDomain() },
    quests = quests.map { it.toDomain() },
    normApplies = normApplies,
)

/**
 * weekly is true only for the exact string "WEEK", so "week" or any other unit gives false. A bad
 * startsOn or endsOn silently becomes today's date.
 */
private fun QuestViewDto.toDomain() = QuestView(
    id = id,
    title = title,
    description = description,
    metric = metric,
    weekly = unit == "WEEK",
    requiredCount = requiredCount,
    consecutive = consecutive,
    thresholdTime = thresholdTime,
    reward = reward,
    startsOn = parseDate(startsOn),
    endsOn = parseDate(endsOn),
    progress = progress,
    rewarded = rewarded,
    finished = finished,
)

/**
 * A null unlockedAt stays null, while a malformed one becomes the current instant.
 */
private fun AchievementViewDto.toDomain() = AchievementView(
    code = code,
    title = title,
    description = description,
    points = points,
    unlockedAt = unlockedAt?.let(::parseInstant),
)

/**
 * valueOf is case-sensitive, so a code that differs from a constant only in letter case also falls
 * back to UNKNOWN.
 */
private fun PointEntryDto.toDomain() = PointEntry(
    // Неизвестный код — PointReason.UNKNOWN, чтобы не падать на новых кодах.
    reason = runCatching { PointReason.valueOf(reason) }.getOrDefault(PointReason.UNKNOWN),
    amount = amount,
    refKey = refKey,
    createdAt = parseInstant(createdAt),
)

/**
 * LocalDate.parse accepts only ISO-8601 dates, and anything else yields today in the system
 * default zone.
 */
private fun parseDate(value: String): LocalDate =
    runCatching { LocalDate.parse(value) }.getOrElse { LocalDate.now() }

/**
 * An unparseable timestamp becomes the moment of conversion, so it looks like a brand-new entry.
 */
private fun parseInstant(value: String): Instant =
    runCatching { Instant.parse(value) }.getOrElse { Instant.now() }
