package by.alrevex.app.ui.components

import kotlin.math.absoluteValue
import kotlin.math.roundToInt

/** Number formatting with thousands grouping and unit suffixes. */
object TagliFormat {

    private const val THOUSANDS = '\u202F' // NARROW NO-BREAK SPACE — "1 240"
    private const val UNIT_SPACE = '\u00A0' // NO-BREAK SPACE — "1240 ккал"

    fun int(value: Int): String {
        val sign = if (value < 0) "-" else ""
        // Reversing makes the groups of three count from the right: 1234567 becomes "1 234 567"
        // with narrow spaces.
        return sign + value.absoluteValue.toString()
            .reversed().chunked(3).joinToString(THOUSANDS.toString()).reversed()
    }

    /**
     * roundToInt throws on NaN, so callers must pass a number.
     */
    fun int(value: Double): String =
        int(value.roundToInt())

    fun kcal(value: Double): String = int(value) + UNIT_SPACE + "ккал"
    fun grams(value: Double, approximate: Boolean = false): String =
        (if (approximate) "~" else "") + int(value) + UNIT_SPACE + "г"
    fun gramsOf(eaten: Double, target: Double): String =
        int(eaten) + " / " + int(target) + UNIT_SPACE + "г"
}
