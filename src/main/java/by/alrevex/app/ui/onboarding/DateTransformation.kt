/*
 * Shows a raw digit string as a dotted date without changing the stored value. filter puts a dot
 * after the second and fourth digits only when more digits follow. The offset mapping shifts
 * cursor positions by the dots placed before them, so taps and edits land on the intended digit.
 */
package by.alrevex.app.ui.onboarding

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/** Вставляет точки в маску по мере набора цифр: 1 → 1, 15.05, 15.05.2003. */
internal object DateTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val digits = text.text
        val out = buildString {
            digits.forEachIndexed { index, c ->
                append(c)
                // No dot follows the last typed digit, so "15" shows as "15", not "15.", and the
                // cursor never sits behind a trailing dot.
                if ((index == 1 || index == 3) && index != digits.lastIndex) append('.')
            }
        }
        // Сколько точек вставлено перед каждым offset'ом, чтобы курсор двигался как надо.
        val dotsAfter2 = if (digits.length > 2) 1 else 0
        val dotsAfter4 = if (digits.length > 4) 1 else 0

        val offsetMapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int =
                (offset +
                    (if (offset >= 2) dotsAfter2 else 0) +
                    (if (offset >= 4) dotsAfter4 else 0)
                ).coerceAtMost(out.length)

            // For "1505" shown as "15.05", transformed offset 3 minus one dot gives original 2.
            // The result is clamped to the digit count.
            override fun transformedToOriginal(offset: Int): Int =
                (offset -
                    (if (offset > 2) dotsAfter2 else 0) -
                    (if (offset > 5) dotsAfter4 else 0)
                ).coerceIn(0, digits.length)
        }

        return TransformedText(AnnotatedString(out), offsetMapping)
    }
}
