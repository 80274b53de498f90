/*
 * Formats numbers for display. Digits are grouped with a narrow no-break space, and units are
 * joined with a no-break space so a value never wraps away from its unit. A separate function
 * picks the Russian plural form of a word by count.
 */
package by.alrevex.app.ui.components

import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

/** Number formatting with thousands grouping and unit suffixes. */
object TagliFormat {

    private const val THOUSANDS = '\u202F' // NARROW NO-BREAK SPACE — "1 240"
    private const val UNIT_SPACE = '\u00A0' // NO-BREAK SPACE — "1240 ккал"

    /**
     * Groups digits from the right by reversing: 1240 → "0421" → chunks "042","1" → joined and
     * reversed to "1 240". The sign is added after grouping so it is never counted as a digit.
     */
    fun int(value: Int): String {
        val sign = if (value < 0) "-" else ""
        return sign + value.absoluteValue.toString()
            .reversed().chunked(3).joinToString(THOUSANDS.toString()).reversed()
    }

    /**
     * roundToInt rounds halves up (2.5 → 3), clamps values outside the Int range and throws on
     * NaN.
     */
    fun int(value: Double): String =
        int(value.roundToInt())

    fun kcal(value: Double): String = int(value) + UNIT_SPACE + "ккал"
    fun grams(value: Double, approximate: Boolean = false): String =
        (if (approximate) "~" else "") + int(value) + UNIT_SPACE + "г"
    fun gramsOf(eaten: Double, target: Double): String =
        int(eaten) + " / " + int(target) + UNIT_SPACE + "г"
}

/**
 * Русская форма слова при числе [n]: 1, 21 → [one]; 2–4, 22 → [few]; 0, 5–20, 11–14 → [many].
 */
fun plural(n: Long, one: String, few: String, many: String): String {
    val a = abs(n)
    return when {
        // This runs before the last-digit rules so 11–14 and 111–114 take many, not one or few.
        // For example, 112 → many and 122 → few.
        a % 100 in 11L..14L -> many
        a % 10 == 1L -> one
        a % 10 in 2L..4L -> few
        else -> many
    }
}

fun plural(n: Int, one: String, few: String, many: String): String = plural(n.toLong(), one, few, many)
