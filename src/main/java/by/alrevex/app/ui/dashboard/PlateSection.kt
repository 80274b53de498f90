/*
 * Draws the day's macronutrient "plate": a chart of protein, fat and carbohydrates with a calorie
 * caption in the centre, and a legend row below it. PlateSection builds the three Nutrient entries
 * from the Diary once. It passes that same list to PlateChart, the spoken description and Legend,
 * so all of them agree on amounts, norms and the over-norm flag. The counting numbers setting
 * picks the view. "NONE" shows a day share in the centre, hides the chart's numbers and swaps
 * legend grams for ShareBar; any other value shows numbers.
 */
package by.alrevex.app.ui.dashboard

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import by.alrevex.app.domain.diary.Diary
import by.alrevex.app.ui.components.NumbersMode
import by.alrevex.app.ui.components.PlateChart
import by.alrevex.app.ui.components.PlateSlice
import by.alrevex.app.ui.components.TagliFormat
import by.alrevex.app.ui.components.plural
import by.alrevex.app.ui.theme.LocalNotebookSettings
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

import kotlin.math.roundToInt

/**
 * name is the display label, speech is the lowercase word used after the first item in spoken
 * text, and letter labels the chart slice; norm is null when the diary has no targets.
 */
private data class Nutrient(
    val name: String,
    val speech: String,
    val letter: String,
    val eaten: Double,
    val norm: Double?,
    val color: Color,
    val hatch: Color,
) {
    /**
     * Rounds the excess to whole grams, so eaten 82.6 with norm 80 gives 3, but 80.4 with norm 80
     * gives 0 and is not flagged; it is zero when there is no norm.
     */
    val overGrams: Int
        get() = norm?.let { (eaten - it).roundToInt().coerceAtLeast(0) } ?: 0
}

/** Белки, жиры и углеводы дня вместе с их нормами. */
private fun Diary.nutrients(): List<Nutrient> = listOf(
    Nutrient(
        "Белки", "белки", "Б", consumed.proteinG, targets?.proteinG,
        TagliColors.protein, TagliColors.proteinHatch,
    ),
    Nutrient("Жиры", "жиры", "Ж", consumed.fatG, targets?.fatG, TagliColors.fat, TagliColors.fatHatch),
    Nutrient(
        "Углеводы", "углеводы", "У", consumed.carbsG, targets?.carbsG,
        TagliColors.carbs, TagliColors.carbsHatch,
    ),
)

/**
 * «Тарелка дня»: диаграмма нутриентов с подписью в центре и легенда под ней.
 */
@Composable
fun PlateSection(diary: Diary, modifier: Modifier = Modifier) {
    val nutrients = diary.nutrients()
    val kcal = diary.consumed.caloriesKcal
    val kcalTarget = diary.targets?.caloriesKcal
    val numbers = LocalNotebookSettings.current.counting.numbers

    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // A missing norm is passed to the chart as 0f.
        PlateChart(
            slices = nutrients.map { n -> PlateSlice(n.letter, n.eaten.toFloat(), (n.norm ?: 0.0).toFloat(), n.color, n.hatch) },
            centerPrimary = if (numbers == "NONE") NumbersMode.dayShare(kcal, kcalTarget) else NumbersMode.kcal(kcal, numbers),
            centerSecondary = when {
                // Without numbers the primary line is a share of the day, so the caption names
                // that instead of a unit.
                numbers == "NONE" -> "доля дня"
                kcalTarget != null -> "из ${TagliFormat.kcal(kcalTarget)}"
                else -> "ккал"
            },
            showNumbers = numbers != "NONE",
            semanticsText = plateDescription(nutrients, kcal, kcalTarget),
        )
        Legend(nutrients, numbers)
    }
}

@Composable
private fun Legend(nutrients: List<Nutrient>, numbers: String) {
    // The legend's text is already part of the chart's semanticsText, so clearing it here keeps
    // screen readers from reading it twice.
    Row(modifier = Modifier.fillMaxWidth().clearAndSetSemantics { }, horizontalArrangement = Arrangement.SpaceEvenly) {
        for (n in nutrients) {
            // weight(1f) gives each of the three nutrients an equal column of the row.
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    Swatch(n.color, n.hatch, hatched = n.overGrams > 0)
                    Text(n.name, color = TagliColors.inkSoft, style = TagliType.caption)
                }
                // без цифр — линейка доли от нормы, иначе граммы и норма
                if (numbers == "NONE") {
                    ShareBar(n.eaten, n.norm, n.color)
                } else {
                    Text(buildAnnotatedString {
                        withStyle(SpanStyle(color = TagliColors.ink)) { append(NumbersMode.grams(n.eaten, numbers)) }
                        withStyle(SpanStyle(color = TagliColors.inkMuted)) {
                            // With a norm the muted part reads " / norm"; without one, only the
                            // unit follows, joined by a non-breaking space so it cannot wrap away
                            // from the number.
                            append(n.norm?.let { " / ${TagliFormat.grams(it)}" } ?: "\u00A0г")
                        }
                    }, maxLines = 1, style = TagliType.number)
                }
                if (n.overGrams > 0) {
                    Text("сверх нормы", color = TagliColors.warnText, style = TagliType.labelSmall)
                }
            }
        }
    }
}

/** Образец цвета слайса; при превышении нормы поверх рисуется диагональная штриховка. */
@Composable
private fun Swatch(color: Color, hatch: Color, hatched: Boolean) {
    Canvas(Modifier.size(10.dp)) {
        drawRect(color)
        if (hatched) {
            // штрихи обрезаются по квадратику
            clipRect(0f, 0f, size.width, size.height) {
                // Lines start one width to the left of the square and step right, each running
                // down-right by the square's height, so the lower-left corner is covered too. For
                // a 10dp square with 3dp spacing, lines start at -10, -7, -4, -1, 2, 5 and 8 dp,
                // which gives seven strokes.
                val spacing = 3.dp.toPx()
                var offset = -size.width
                while (offset <= size.width) {
                    drawLine(hatch, Offset(offset, 0f), Offset(offset + size.height, size.height), strokeWidth = 1.2.dp.toPx())
                    offset += spacing
                }
            }
        }
    }
}

private fun plateDescription(nutrients: List<Nutrient>, kcal: Double, kcalTarget: Double?): String {
    // Only the first item starts with the capitalised name and carries the gram word, so later
    // items read as a continuation of one sentence.
    val parts = nutrients.mapIndexed { i, n ->
        val word = if (i == 0) n.name else n.speech
        val head = "$word ${n.eaten.roundToInt()}" + (n.norm?.let { " из ${it.roundToInt()}" } ?: "")
        // The gram word agrees with the rounded norm when there is one, otherwise with the rounded
        // amount eaten; for example, eaten 82.6 with norm 80 gives "Белки 83 из 80 …" followed by
        // the over-norm note of 3.
        val grams = if (i == 0) " ${plural(n.norm?.roundToInt() ?: n.eaten.roundToInt(), "грамм", "грамма", "грамм")}" else ""
        head + grams + if (n.overGrams > 0) " — на ${n.overGrams} больше нормы" else ""
    }
    // The kilocalorie word agrees with the target when present, otherwise with the eaten total.
    val summary = if (kcalTarget != null) {
        "Всего ${kcal.roundToInt()} из ${kcalTarget.roundToInt()} ${plural(kcalTarget.roundToInt(), "килокалории", "килокалорий", "килокалорий")}"
    } else {
        "Всего ${kcal.roundToInt()} ${plural(kcal.roundToInt(), "килокалория", "килокалории", "килокалорий")}"
    }
    // The nutrient parts are joined with commas and followed by the calorie summary as a second
    // sentence.
    return parts.joinToString(", ") + ". " + summary
}

/** Линейка из 8 клеток: закрашенные клетки показывают долю съеденного от нормы. */
@Composable
private fun ShareBar(eaten: Double, norm: Double?, color: Color) {
    val cells = 8
    // The eaten-to-norm ratio is scaled to 8 cells and clamped: eaten 50 with norm 80 fills 5
    // cells, eaten 120 gives 12 and is clamped to 8, and a null or non-positive norm fills none.
    val filled = if (norm == null || norm <= 0) 0 else ((eaten / norm) * cells).roundToInt().coerceIn(0, cells)
    Row(horizontalArrangement = Arrangement.spacedBy(2.dp)) {
        repeat(cells) { i ->
            Box(
                Modifier
                    .size(7.dp, 8.dp)
                    .background(if (i < filled) color else TagliColors.inkMuted.copy(alpha = 0.25f)),
            )
        }
    }
}
