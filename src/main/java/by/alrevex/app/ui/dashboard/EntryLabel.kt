package by.alrevex.app.ui.dashboard

import by.alrevex.app.domain.diary.DiaryEntry
import by.alrevex.app.ui.components.LabelData
import by.alrevex.app.ui.components.NumbersMode
import by.alrevex.app.ui.components.plural
import by.alrevex.app.ui.components.TagliFormat
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.math.roundToInt

/** Формат времени этикетки: «12:48». */
private val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

/** Зерно этикетки — из `clientEntryId`, иначе из `id`. */
internal fun DiaryEntry.labelSeed(): Long = labelSeedOf(key = clientEntryId ?: id)

/** Зерно этикетки из ключа (`clientEntryId` записи или её `id`) — стабильно навсегда. */
internal fun labelSeedOf(key: String): Long = key.hashCode().toLong()

/**
 * Uses the device time zone, so the same entry shows a different time after a zone change.
 */
internal fun DiaryEntry.timeText(): String =
    eatenAt.atZone(ZoneId.systemDefault()).format(timeFormatter)

/** Главная строка этикетки: имя блюда → список позиций → тип приёма пищи. */
private fun DiaryEntry.title(): String =
    dishTitle?.ifBlank { null } ?: run {
        // Blank dishTitle reaches here too; three items print the first name, then "и ещё 2".
        when (items.size) {
            0 -> mealLabel(mealType)
            1 -> items.first().name
            else -> "${items.first().name}\nи ещё ${items.size - 1}"
        }
    }

/** Суммарная масса записи; `null`, если позиций нет или у хоть одной позиции масса неизвестна. */
private fun DiaryEntry.massGrams(): Double? =
    if (items.isEmpty() || items.any { it.grams == null }) null else items.sumOf { it.grams!! }

/** Угол этикетки: «в очереди» / «изм.» / ничего. */
private fun DiaryEntry.cornerMark(): String? = when {
    // Checked first: a queued entry with edited items shows only "в очереди".
    pending -> "в очереди"
    items.any { it.editedByUser } -> "изм."
    else -> null
}

/**
 * Маппинг записи дневника в данные этикетки: КБЖУ из `totals`, масса
 * с приблизительностью; масса и примечание печатаются по флагам.
 */
internal fun DiaryEntry.toLabel(
    number: Int,
    numbers: String = "EXACT",
    printNote: Boolean = true,
    printMass: Boolean = true,
): LabelData = LabelData(
    id = labelSeed(),
    dishLines = title(),
    time = timeText(),
    mass = if (printMass) {
        // ROUNDED ignores massApprox; other modes pass it to TagliFormat.
        massGrams()?.let { g ->
            if (numbers == "ROUNDED") "${NumbersMode.grams(g, numbers)} г"
            else TagliFormat.grams(g, approximate = massApprox)
        }
    } else null,
    kcal = NumbersMode.kcal(totals.caloriesKcal, numbers),
    protein = NumbersMode.grams(totals.proteinG, numbers),
    fat = NumbersMode.grams(totals.fatG, numbers),
    carbs = NumbersMode.grams(totals.carbsG, numbers),
    note = if (printNote) note else null,
    number = number.toString().padStart(4, '0'),
    cornerMark = cornerMark(),
)

/** Текстовое описание бирки — через запятую. */
internal fun DiaryEntry.labelDescription(): String {
    val parts = mutableListOf<String>()
    dishTitle?.ifBlank { null }?.let(parts::add)
    // With no items the meal type stands in, as in title().
    parts += if (items.isEmpty()) mealLabel(mealType) else items.joinToString(", ") { it.name }
    parts += timeText()
    // Rounded once so the number and its plural form agree, e.g. 21.6 g reads "22 грамма".
    massGrams()?.let { g ->
        val rounded = g.roundToInt()
        val approx = if (massApprox) "примерно " else ""
        parts += "${approx}$rounded ${plural(rounded, "грамм", "грамма", "грамм")}"
    }
    // The same rounded value feeds the number and plural(), so 1.4 kcal reads "1 килокалория".
    parts += "${totals.caloriesKcal.roundToInt()} ${
        plural(
            n = totals.caloriesKcal.roundToInt(),
            one = "килокалория",
            few = "килокалории",
            many = "килокалорий",
        )
    }"
    parts += "белки ${totals.proteinG.roundToInt()}"
    parts += "жиры ${totals.fatG.roundToInt()}"
    parts += "углеводы ${totals.carbsG.roundToInt()}"
    note?.let { parts += "примечание: $it" }
    // These literals must match cornerMark(); a mismatch adds no status text.
    when (cornerMark()) {
        "в очереди" -> parts += "ещё не отправлено"
        "изм." -> parts += "изменено вручную"
    }
    return parts.joinToString(", ")
}
