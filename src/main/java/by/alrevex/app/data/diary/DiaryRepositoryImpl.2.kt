package by.alrevex.app.data.diary

import by.alrevex.app.data.network.dto.DiaryEntryDto
import by.alrevex.app.data.network.dto.DiaryItemDto
import by.alrevex.app.data.network.dto.DiaryResponseDto
import by.alrevex.app.data.network.dto.TotalsDto
import by.alrevex.app.domain.diary.Diary
import by.alrevex.app.domain.diary.DiaryEntry
import by.alrevex.app.domain.diary.DiaryItem
import by.alrevex.app.domain.diary.Macros
import by.alrevex.app.domain.diary.MealType
import by.alrevex.app.domain.notebook.StampCount
import by.alrevex.app.domain.notebook.StampKind

import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeParseException

/**
 * A malformed date falls back to today's date from the system clock and default time zone. A
 * missing or malformed today becomes null, and with no targets the diary has no target.
 */
internal fun DiaryResponseDto.toDomain(): Diary =
    Diary(
        date = runCatching { LocalDate.parse(date) }.getOrElse { LocalDate.now() },
        today = today?.let { runCatching { LocalDate.parse(it) }.getOrNull() },
        consumed = consumed.toDomain(),
        target = targets?.let { Macros(it.caloriesKcal, it.proteinG, it.fatG, it.carbsG) },
        entries = entries.map(DiaryEntryDto::toDomain),
    )

private fun TotalsDto.toDomain(): Macros = Macros(caloriesKcal, proteinG, fatG, carbsG)

/**
 * An unparseable eatenAt becomes Instant.EPOCH rather than throwing, so one bad timestamp doesn't
 * fail the whole diary. A null massApprox counts as false.
 */
private fun DiaryEntryDto.toDomain(): DiaryEntry =
    DiaryEntry(
        id = id,
        eatenAt = try { Instant.parse(eatenAt) } catch (e: DateTimeParseException) { Instant.EPOCH },
        mealType = MealType.fromServer(mealType),
        mealLabel = comment,
        totals = totals.toDomain(),
        items = items.map(DiaryItemDto::toDomain),
        clientEntryId = clientEntryId,
        dishTitle = dishTitle,
        massApprox = massApprox == true,
        note = note,
        labelVersion = labelVersion,
        // Неизвестные типы штампов отбрасываем молча, а не кладём
        // записи с kind=null.
        stamps = stamps.mapNotNull { dto ->
            StampKind.of(dto.kind)?.let { StampCount(kind = it, count = dto.count) }
        },
    )

private fun DiaryItemDto.toDomain(): DiaryItem =
    DiaryItem(
        id = id,
        name = name,
        grams = grams,
        macros = Macros(caloriesKcal, proteinG, fatG, carbsG),
        editedByUser = editedByUser,
    )
