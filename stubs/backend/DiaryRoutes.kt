// Stand-in of the app's backend for runs and tests on this machine: the day diary, food entries, presets.
package stubs.backend

import by.alrevex.app.data.network.dto.CreateFoodEntryRequestDto
import by.alrevex.app.data.network.dto.CreateFoodEntryResponseDto
import by.alrevex.app.data.network.dto.CreateFoodItemDto
import by.alrevex.app.data.network.dto.CreatePresetDto
import by.alrevex.app.data.network.dto.DiaryEntryDto
import by.alrevex.app.data.network.dto.DiaryItemDto
import by.alrevex.app.data.network.dto.DiaryResponseDto
import by.alrevex.app.data.network.dto.PresetDto
import by.alrevex.app.data.network.dto.UpdateFoodEntryRequestDto
import by.alrevex.app.data.network.dto.UpdateFoodEntryResponseDto
import java.time.Instant

private const val ME = "api/core/users/me"
private val MEAL_TYPES = setOf("BREAKFAST", "LUNCH", "DINNER", "SNACK")

internal fun Router.diaryRoutes(db: Db) {
    get("$ME/diary") {
        val u = me
        val date = parseDate(query("date"), "date") ?: db.today(u)
        val entries = db.entriesOn(u, date)
        ok(DiaryResponseDto(
            date = date.toString(),
            today = db.today(u).toString(),
            consumed = sum(entries.map { it.totals }),
            targets = db.targets(u),
            entries = entries.map { it.toDto() },
        ))
    }

    post("$ME/food-entries") {
        val u = me
        val req = body<CreateFoodEntryRequestDto>()
        if (req.clientEntryId.isBlank()) fail(400, "VALIDATION", "Нет clientEntryId")
        // A retried upload of the same client entry gets the same server entry back.
        u.entries.values.firstOrNull { it.clientEntryId == req.clientEntryId }?.let {
            return@post ok(CreateFoodEntryResponseDto(it.id), 200)
        }
        val eatenAt = runCatching { Instant.parse(req.eatenAt) }.getOrElse { fail(400, "VALIDATION", "Неверное время eatenAt") }
        val localDate = parseDate(req.localDate, "localDate")!!
        if (req.mealType != null && req.mealType !in MEAL_TYPES) fail(400, "VALIDATION", "Неизвестный приём пищи: ${req.mealType}")
        val entry = Entry(
            id = db.id("e"), clientEntryId = req.clientEntryId, userId = u.id, eatenAt = eatenAt, localDate = localDate,
            mealType = req.mealType, inputSource = req.inputSource, comment = req.comment?.take(500),
            dishTitle = req.dishTitle?.take(120), massApprox = req.massApprox, note = req.note?.take(500),
            confidence = req.confidence, items = items(db, req.items),
        )
        u.entries[entry.id] = entry
        settlePoints(db, u)
        ok(CreateFoodEntryResponseDto(entry.id), 201)
    }

    put("$ME/food-entries/{entryId}") {
        val u = me
        val entry = u.entries[path("entryId")] ?: fail(404, "ENTRY_NOT_FOUND", "Запись не найдена")
        val req = body<UpdateFoodEntryRequestDto>()
        if (req.expectedVersion != entry.labelVersion) {
            fail(409, "VERSION_CONFLICT", "Запись уже изменили (версия ${entry.labelVersion})")
        }
        entry.items = items(db, req.items)
        entry.dishTitle = req.dishTitle?.take(120)
        entry.massApprox = req.massApprox
        entry.note = req.note?.take(500)
        entry.confidence = req.confidence
        entry.labelVersion++
        settlePoints(db, u)
        ok(UpdateFoodEntryResponseDto(entry.labelVersion))
    }

    delete("$ME/food-entries/by-client-id/{clientEntryId}") {
        val u = me
        val entry = u.entries.values.firstOrNull { it.clientEntryId == path("clientEntryId") }
            ?: fail(404, "ENTRY_NOT_FOUND", "Запись не найдена")
        u.entries.remove(entry.id)
        noContent()
    }

    delete("$ME/food-entries/{entryId}") {
        me.entries.remove(path("entryId")) ?: fail(404, "ENTRY_NOT_FOUND", "Запись не найдена")
        noContent()
    }

    get("$ME/presets") { ok(presets(me)) }

    post("$ME/presets") {
        val u = me
        val req = body<CreatePresetDto>()
        val title = req.title.trim()
        if (title.isEmpty()) fail(400, "VALIDATION", "Нужно название заготовки")
        if (req.items.isEmpty()) fail(400, "VALIDATION", "В заготовке нет ни одной позиции")
        if (req.items.any { it.name.isBlank() || !valid(it.caloriesKcal, it.proteinG, it.fatG, it.carbsG) || (it.grams ?: 0.0) < 0 }) {
            fail(400, "VALIDATION", "Неверная позиция заготовки")
        }
        val preset = Preset(db.id("p"), title.take(80), req.items)
        u.presets[preset.id] = preset
        ok(presets(u))
    }

    delete("$ME/presets/{id}") {
        val u = me
        u.presets.remove(path("id")) ?: fail(404, "PRESET_NOT_FOUND", "Заготовка не найдена")
        ok(presets(u))
    }

    post("$ME/presets/{id}/used") {
        val preset = me.presets[path("id")] ?: fail(404, "PRESET_NOT_FOUND", "Заготовка не найдена")
        preset.useCount++
        preset.lastUsedAt = db.now()
        noContent()
    }
}

private fun valid(vararg numbers: Double) = numbers.all { it.isFinite() && it >= 0 && it < 100_000 }

private fun items(db: Db, list: List<CreateFoodItemDto>): List<DiaryItemDto> {
    if (list.isEmpty()) fail(400, "VALIDATION", "В записи нет ни одной позиции")
    return list.map {
        if (it.name.isBlank()) fail(400, "VALIDATION", "У позиции нет названия")
        if (!valid(it.caloriesKcal, it.proteinG, it.fatG, it.carbsG) || (it.grams != null && !valid(it.grams))) {
            fail(400, "VALIDATION", "Неверные числа у «${it.name}»")
        }
        DiaryItemDto(db.id("i"), it.name.trim().take(80), it.grams, it.caloriesKcal, it.proteinG, it.fatG, it.carbsG, it.editedByUser)
    }
}

/** Most used first, then the newest. */
private fun presets(u: User): List<PresetDto> =
    u.presets.values.reversed().sortedByDescending { it.useCount }.map { p ->
        PresetDto(p.id, p.title, p.items, r1(p.items.sumOf { it.caloriesKcal }), p.useCount, p.lastUsedAt?.toString())
    }

internal fun Entry.toDto() = DiaryEntryDto(
    id = id, eatenAt = eatenAt.toString(), mealType = mealType, inputSource = inputSource, comment = comment,
    totals = totals, items = items, clientEntryId = clientEntryId, dishTitle = dishTitle, massApprox = massApprox,
    note = note, confidence = confidence, labelVersion = labelVersion, stamps = stampCounts(),
)
