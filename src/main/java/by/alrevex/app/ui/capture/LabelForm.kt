package by.alrevex.app.ui.capture

import by.alrevex.app.domain.diary.Macros
import by.alrevex.app.domain.food.Confidence
import by.alrevex.app.domain.food.DraftItem
import by.alrevex.app.domain.food.FoodEntryDraft
import by.alrevex.app.domain.food.LabelUpdate
import by.alrevex.app.domain.food.MealTypeChoice
import by.alrevex.app.domain.food.PrintedLabel
import by.alrevex.app.domain.food.RecognizedItem
import by.alrevex.app.domain.food.ReprintRequest
import java.time.Instant
import java.time.LocalDate
import java.util.UUID

/**
 * Состояние формы этикетки: пользователь правит, что получилось, и сохраняет.
 * Числовые поля хранятся как текст, чтобы по ходу ввода можно было стереть
 * поле целиком и ввести число заново.
 *
 * Правка общей массы или итогового КБЖУ пересчитывает компоненты
 * пропорционально их текущей доле; правка граммов компонента пересчитывает
 * общую массу.
 */
data class LabelForm(
    /** Идентификатор записи на клиенте; сохраняется при повторной печати. */
    val clientEntryId: UUID,
    val dish: String,
    val items: List<FormItem>,
    val mass: Double?,
    /** Масса указана приблизительно. */
    val massApprox: Boolean,
    val note: String?,
    val confidence: String?,
    val inputSource: String,
    val mealType: MealTypeChoice? = null,
    /** Пользователь уже менял форму этой этикетки. */
    val edited: Boolean = false,
    val entryId: String? = null,
    val labelVersion: Int = 1,
    val number: String = NEW_NUMBER,
    // ── тексты числовых полей — как набрал пользователь ──
    val massText: String = mass?.formatNumber().orEmpty(),
    val kcalText: String = "",
    val proteinText: String = "",
    val fatText: String = "",
    val carbsText: String = "",
    /** по компоненту — граммы; параллельно списку items */
    val itemGramsTexts: List<String> = items.map { it.grams?.formatNumber().orEmpty() },
) {
    /** Сумма КБЖУ по компонентам. */
    val totals: Macros
        get() = Macros(
            caloriesKcal = items.sumOf { it.macros.caloriesKcal },
            proteinG = items.sumOf { it.macros.proteinG },
            fatG = items.sumOf { it.macros.fatG },
            carbsG = items.sumOf { it.macros.carbsG },
        )

    /** Причина, по которой сохранить НЕЛЬЗЯ; null — можно. */
    val problem: String?
        get() = when {
            dish.isBlank() -> "Напиши, что это за блюдо"
            items.isEmpty() -> "На этикетке не осталось ни одной позиции"
            items.any { it.name.isBlank() } -> "У каждой позиции должно быть название"
            // An empty calories field is allowed. Only text that is present but not a number
            // blocks saving.
            kcalText.isNotBlank() && kcalText.toNumberOrNull() == null -> "Калории — числом"
            else -> null
        }

    // ── правки ───────────────────────────────────────────────────────────────

    fun withDish(value: String): LabelForm {
        // The name is cut to MAX_DISH characters, and the synced item gets the same cut value.
        val clipped = value.take(MAX_DISH)
        // переименовали блюдо, а компонент остался старым — синхронизируем,
        // если компонент один и без названия или назывался как прежнее блюдо
        val synced = if (items.size == 1 && (items[0].name.isBlank() || items[0].name == dish)) {
            listOf(items[0].copy(name = clipped))
        } else {
            items
        }
        return copy(dish = clipped, items = synced, edited = true)
    }

    /** Граммы блюда целиком — пересчитывает компоненты и КБЖУ пропорционально. */
    fun withMassText(raw: String): LabelForm {
        // A null result rejects the keystroke, and the form stays exactly as it was.
        val cleaned = raw.cleanNumber() ?: return this
        // Partial input is stored as typed, without rescaling the items.
        val value = cleaned.toNumberOrNull() ?: return copy(massText = cleaned)
        return scaledTo(value).copy(massText = cleaned)
    }

    fun stepMass(delta: Double): LabelForm {
        // Stepping below zero clamps to 0. After that the mass is 0, so later steps can no longer
        // rescale several items by ratio.
        val next = ((mass ?: 0.0) + delta).coerceAtLeast(0.0)
        return scaledTo(next).copy(massText = next.formatNumber())
    }

    /** Переключатель «≈» — масса приблизительная. */
    fun withMassApprox(value: Boolean): LabelForm = copy(massApprox = value, edited = true)

    /** Правка итогового КБЖУ — распределяет сумму по компонентам пропорционально
     *  их текущей доле, помечая компоненты «собственными». */
    fun withMacroText(field: MacroField, raw: String): LabelForm {
        val cleaned = raw.cleanNumber() ?: return this
        val value = cleaned.toNumberOrNull()
        // The typed text is stored even when it does not parse. Items are redistributed only for a
        // real number.
        val distributed = value?.let { distribute(field, it) } ?: this
        return when (field) {
            // The other three totals texts are left as they were, because this path does not call
            // withTotalsTexts.
            MacroField.KCAL -> distributed.copy(kcalText = cleaned)
            MacroField.PROTEIN -> distributed.copy(proteinText = cleaned)
            MacroField.FAT -> distributed.copy(fatText = cleaned)
            MacroField.CARBS -> distributed.copy(carbsText = cleaned)
        }
    }

    /** Правка граммов одного компонента — КБЖУ масштабируются,
     *  компонент помечается «собственным». */
    fun withItemGramsText(index: Int, raw: String): LabelForm {
        val cleaned = raw.cleanNumber() ?: return this
        val value = cleaned.toNumberOrNull()
        // The index must be valid for both itemGramsTexts and items, which run in parallel.
        // Otherwise this throws.
        val texts = itemGramsTexts.toMutableList().also { it[index] = cleaned }
        // Text that is not a number yet is kept so the user can keep typing, but the items are not
        // touched.
        if (value == null) return copy(itemGramsTexts = texts)
        val old = items[index]
        val priorGrams = old.grams
        // Without prior grams, or with zero grams, there is nothing to scale by. Only the grams
        // are set, and the macros stay unchanged.
        val next = (if (priorGrams != null && priorGrams > 0) {
            old.scaled(value / priorGrams)
        } else {
            old.copy(grams = value)
        }).copy(editedByUser = true)
        val updatedItems = items.toMutableList().also { it[index] = next }
        // граммы позиции съехали — «граммы блюда» считаются заново
        return copy(items = updatedItems, edited = true, itemGramsTexts = texts)
            .withRecomputedMass()
            .withTotalsTexts()
    }

    fun withoutItem(index: Int): LabelForm {
        // The last remaining item is never removed, so an edited form keeps at least one item.
        if (items.size <= 1) return this
        return copy(
            items = items.filterIndexed { i, _ -> i != index },
            edited = true,
            itemGramsTexts = itemGramsTexts.filterIndexed { i, _ -> i != index },
        ).withRecomputedMass().withTotalsTexts()
    }

    // Choosing a meal type does not mark the form as edited.
    fun withMealType(value: MealTypeChoice?): LabelForm = copy(mealType = value)

    // ── сборка черновика ─────────────────────────────────────────────────────

    fun toDraft(now: Instant, today: LocalDate): FoodEntryDraft =
        FoodEntryDraft(
            clientEntryId,
            now,
            today,
            mealType,
            inputSource,
            null,
            items.map {
                // Values are rounded to one decimal only here. The form itself keeps full
                // precision.
                DraftItem(
                    name = it.name.trim(),
                    grams = it.grams?.round1(),
                    macros = Macros(
                        caloriesKcal = it.macros.caloriesKcal.round1(),
                        proteinG = it.macros.proteinG.round1(),
                        fatG = it.macros.fatG.round1(),
                        carbsG = it.macros.carbsG.round1(),
                    ),
                    editedByUser = it.editedByUser,
                )
            },
            dish.trim().take(MAX_DISH),
            massApprox,
            note?.take(MAX_NOTE),
            confidence,
        )

    /** Итог правки сохранённой записи. */
    fun toLabelUpdate(): LabelUpdate {
        // момент и дата в черновике не нужны — важен только состав
        val draft = toDraft(Instant.EPOCH, LocalDate.EPOCH)
        // The dish title, note and items come from the draft, so they are trimmed, cut to length
        // and rounded the same way as on save.
        return LabelUpdate(
            dishTitle = draft.dishTitle,
            massApprox = massApprox,
            note = draft.note,
            confidence = confidence,
            items = draft.items,
        )
    }

    /** Повторная печать доступна, если позиций от одной до восьми. */
    val canReprint: Boolean
        get() = items.isNotEmpty() && items.size <= ReprintRequest.MAX_ITEMS

    /** Запрос повторной печати по текущему составу формы. */
    fun toReprintRequest(comment: String) = ReprintRequest(
        dish = dish,
        items = items.map {
            // Every item is sent with MEDIUM confidence, whatever the label originally said.
            RecognizedItem(
                name = it.name,
                grams = it.grams,
                macros = it.macros,
                confidence = Confidence.MEDIUM,
            )
        },
        comment = comment,
        inputSource = inputSource,
    )

    /** Форма по новой этикетке после повторной печати; источник, приём пищи,
     *  id записи, версия и номер берутся из текущей формы. */
    fun reprinted(label: PrintedLabel): LabelForm =
        from(label, clientEntryId).copy(
            inputSource = inputSource,
            mealType = mealType,
            entryId = entryId,
            labelVersion = labelVersion,
            number = number,
        )

    // ── внутренности ─────────────────────────────────────────────────────────

    /** Граммы блюда целиком = новое значение — компоненты масштабируются
     *  пропорционально текущей доле. */
    private fun scaledTo(newMass: Double): LabelForm {
        val current = mass
        // A null or zero mass gives no ratio to scale by. With several items they stay as they
        // are, and only the mass changes.
        val updated = if (current != null && current > 0) {
            // Each item is multiplied by new/old mass. For example, 200 g → 300 g is a factor of
            // 1.5, so an 80 g item becomes 120 g and its macros grow by the same factor.
            items.map { it.scaled(newMass / current).copy(editedByUser = true) }
        } else {
            // общей массы нет — единственной позиции задаём граммы целиком
            if (items.size == 1) {
                // Only macros that were already set are kept. The grams of the single item become
                // the full mass.
                listOf(items[0].copy(grams = newMass, editedByUser = true))
            } else {
                items
            }
        }
        // Item gram texts are rebuilt from the scaled items, which replaces whatever the user had
        // typed in them.
        return copy(
            items = updated,
            mass = newMass,
            edited = true,
            itemGramsTexts = updated.map { it.grams?.formatNumber().orEmpty() },
        ).withTotalsTexts()
    }

    /** Распределить новую сумму макроса по компонентам пропорционально их доле. */
    private fun distribute(field: MacroField, total: Double): LabelForm {
        if (items.isEmpty()) return this
        val sum = items.sumOf { it.macros.get(field) }
        val gramsSum = items.sumOf { it.grams ?: 0.0 }
        val updated = items.mapIndexed { i, item ->
            val share = when {
                // Each item keeps its current share of the field. For example, with 100 and 300
                // kcal and a new total of 600, the items get 150 and 450.
                sum > 0 -> item.macros.get(field) / sum
                // When the items sum to zero, the total is split by item grams; without grams the
                // first item takes the whole total and the others get 0.
                gramsSum > 0 -> (item.grams ?: 0.0) / gramsSum
                i == 0 -> 1.0
                else -> 0.0
            }
            item.copy(
                macros = item.macros.with(field, share * total),
                editedByUser = true,
            )
        }
        // A macro edit changes neither the item grams nor the dish mass.
        return copy(items = updated, edited = true)
    }

    /** Пересчитать «граммы блюда» по граммам компонентов — только когда у ВСЕХ
     *  компонентов есть граммы; иначе общая масса не меняется. */
    private fun withRecomputedMass(): LabelForm {
        val grams = items.map { it.grams }
        if (grams.any { it == null }) return this
        // The `!!` cannot throw, because the check above returns early when any item has no grams.
        val total = grams.sumOf { it!! }
        return copy(mass = total, massText = total.formatNumber())
    }

    // This overwrites all four totals texts with sums over the items, replacing the user's typed
    // values.
    fun withTotalsTexts(): LabelForm {
        val t = totals
        return copy(
            kcalText = t.caloriesKcal.formatNumber(),
            proteinText = t.proteinG.formatNumber(),
            fatText = t.fatG.formatNumber(),
            carbsText = t.carbsG.formatNumber(),
        )
    }

    companion object {
        const val MAX_DISH = 120
        const val MAX_NOTE = 200
        const val NEW_NUMBER = "····"

        /** Форма из распечатанной этикетки — числовые поля заполнены как есть. */
        fun from(
            label: PrintedLabel,
            id: UUID = UUID.randomUUID(),
        ): LabelForm =
            LabelForm(
                clientEntryId = id,
                dish = label.dish,
                items = label.items.map { FormItem(it.name, it.grams, it.macros) },
                mass = label.massGrams,
                massApprox = label.massApprox,
                note = label.note,
                confidence = label.confidence.name,
                inputSource = label.inputSource,
            ).withTotalsTexts()

        /** Пустая форма для ручного ввода блюда. */
        fun manual(dish: String = "", id: UUID = UUID.randomUUID()): LabelForm =
            LabelForm(
                clientEntryId = id,
                dish = dish.take(MAX_DISH),
                items = listOf(FormItem(name = dish.take(MAX_DISH), grams = null, macros = Macros.ZERO, editedByUser = true)),
                mass = null,
                massApprox = false,
                note = null,
                confidence = null,
                inputSource = "MANUAL",
                edited = true,
            )
    }
}

/**
 * Grams and all four macros scale by the same k, so proportions hold; null grams stay null. For
 * example, k = 0.5 turns 200 g and 300 kcal into 100 g and 150 kcal.
 */
private fun FormItem.scaled(k: Double): FormItem =
    copy(
        grams = grams?.times(k),
        macros =
            Macros(
                macros.caloriesKcal * k,
                macros.proteinG * k,
                macros.fatG * k,
                macros.carbsG * k,
            ),
    )

private fun Macros.get(f: MacroField): Double =
    when (f) {
        MacroField.KCAL -> caloriesKcal
        MacroField.PROTEIN -> proteinG
        MacroField.FAT -> fatG
        MacroField.CARBS -> carbsG
    }

private fun Macros.with(
    f: MacroField,
    v: Double,
): Macros =
    when (f) {
        MacroField.KCAL -> copy(caloriesKcal = v)
        MacroField.PROTEIN -> copy(proteinG = v)
        MacroField.FAT -> copy(fatG = v)
        MacroField.CARBS -> copy(carbsG = v)
    }

/** Только цифры и точка («,» → «.»), не длиннее 7 символов; null при 2+ точках. */
fun String.cleanNumber(): String? =
    this
        .replace(',', '.')
        .filter { it.isDigit() || it == '.' }
        .take(7)
        .let { cur -> if (cur.count { it == '.' } > 1) null else cur }

private fun String.toNumberOrNull(): Double? = if (isBlank()) null else toDoubleOrNull()

/** Округление до 1 знака. */
private fun Double.round1() = kotlin.math.round(this * 10) / 10

/** Число без «17.0»→«17»-артефактов; дробные — с точкой. */
fun Double.formatNumber(): String {
    val r = round1()
    // 17.04 rounds to 17.0 and prints "17"; 17.26 prints "17.3".
    return if (r == r.toLong().toDouble()) r.toLong().toString() else r.toString()
}
