package by.alrevex.app.ui.components

import kotlin.math.roundToInt

/** Display mode for numeric values.
 *
 *    EXACT   — exact numbers
 *    ROUNDED — rounded numbers prefixed with "~"
 *    NONE    — no numbers */
object NumbersMode {
    const val EXACT   = "EXACT"
    const val ROUNDED = "ROUNDED"
    const val NONE    = "NONE"

    /** Format kcal according to mode. */
    fun kcal(value: Double, mode: String): String = when (mode) {
        // For example, 1234 kcal becomes 123.4, rounds to 123, and shows as "~1230".
        ROUNDED -> "~" + TagliFormat.int(((value / 10.0).roundToInt()) * 10)  // nearest 10
        else    -> TagliFormat.int(value)
    }

    /** Format grams according to mode. */
    fun grams(value: Double, mode: String): String = when (mode) {
        ROUNDED -> "~" + TagliFormat.int(((value / 5.0).roundToInt()) * 5)        // nearest 5g
        else    -> TagliFormat.int(value)
    }

    /** Describe the eaten share of the daily kcal target in words. */
    fun dayShare(eaten: Double, target: Double?): String {
        // A null or non-positive target can't give a ratio, so the result only says whether
        // anything was eaten.
        if (target == null || target <= 0.0) return if (eaten > 0) "есть" else "пусто"
        val pct = eaten / target
        return when {
            pct <= 0.02 -> "пусто"
            pct < 0.20  -> "мало"
            pct < 0.35  -> "¼"
            pct < 0.60  -> "½"
            pct < 0.85  -> "¾"
            pct < 0.97  -> "почти"
            // Up to 8% over the target still counts as on target.
            pct <= 1.08 -> "норма"
            else        -> "сверх"
        }
    }
}
