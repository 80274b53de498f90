package by.alrevex.app.ui.capture

import by.alrevex.app.domain.diary.Macros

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
fun cleanNumber(raw: String): String? =
    raw
        .replace(',', '.')
        .filter { it.isDigit() || it == '.' }
        .take(7)
        .let { cur -> if (cur.count { it == '.' } > 1) null else cur }

private fun String.toNumberOrNull(): Double? = if (isBlank()) null else toDoubleOrNull()

/** Округление до 1 знака. */
private fun round1(v: Double) = kotlin.math.round(v * 10) / 10

/** Число без «17.0»→«17»-артефактов; дробные — с точкой. */
fun formatNumber(v: Double): String {
    val r = round1(v)
    // 17.04 rounds to 17.0 and prints "17"; 17.26 prints "17.3".
    return if (r == r.toLong().toDouble()) r.toLong().toString() else r.toString()
}
