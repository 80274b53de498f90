/*
 * Draws a dish label as a Compose card. ThermalLabel reads a LabelData and stacks its fields from
 * top to bottom, leaving out each nullable field that is null. It hands the paper shadow, the
 * nutrition grid, the dashed separators and the barcode to private helpers. NutritionTable builds
 * two rows of four weighted Cells so each header sits above its value. Barcode turns the label id
 * into bar widths and gaps, so the same id always draws the same pattern. The only state kept
 * across recompositions is the remembered shape and the remembered bar lists.
 */
package by.alrevex.app.ui.components

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import by.alrevex.app.R
import by.alrevex.app.ui.theme.ScallopEdgeShape
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType
import kotlin.random.Random

/**
 * Термоэтикетка блюда на бумаге с зубчатым краем [ScallopEdgeShape]: название, время,
 * масса, таблица КБЖУ, доп. строка, предупреждение, примечание, цена и штрихкод с номером.
 *
 * [showNumbers]=false скрывает таблицу КБЖУ, [showBarcode]=false заменяет штрихкод пустым местом.
 */
@Composable
fun ThermalLabel(
    data: LabelData,
    modifier: Modifier = Modifier,
    width: Dp = 318.dp,
    rotationDeg: Float = 0f,
    offsetX: Dp = 0.dp,
    valueColor: Color = TagliColors.inkFixed,
    showNumbers: Boolean = true,
    showBarcode: Boolean = true,
) {
    // remember keeps one shape instance across recompositions, so the shadow and background
    // modifiers get the same object each time.
    val shape = remember { ScallopEdgeShape() }

    // Offset and rotate come first in the chain, so the whole card moves and turns, shadow
    // included. Padding comes last, so it insets only the content and not the paper background.
    Box(
        modifier
            .offset(offsetX)
            .rotate(rotationDeg)
            .width(width)
            .paperShadow(shape)
            .background(TagliColors.thermal, shape)
            .padding(start = 16.dp, top = 18.dp, end = 16.dp, bottom = 16.dp),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                // weight(1f) gives the name all the width left after the time column is measured.
                // A longer name is cut at three lines with an ellipsis.
                Text(
                    data.dishLines.uppercase(),
                    style = TagliType.labelDish,
                    color = valueColor,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f).padding(end = 8.dp),
                )
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
                    Text(data.time, style = TagliType.labelTime, color = TagliColors.inkFixed, modifier = Modifier.padding(top = 2.dp))
                    data.cornerMark?.let {
                        Text(it, style = TagliType.labelHead, color = TagliColors.inkSoftFixed)
                    }
                }
            }
            // spacedBy(8.dp) puts gaps only between children that are present, so a skipped field
            // leaves no blank space.
            data.mass?.let {
                Text("масса нетто $it", style = TagliType.labelSmall, color = TagliColors.inkFixed)
            }
            if (showNumbers) {
                NutritionTable(data.kcal, data.protein, data.fat, data.carbs, valueColor)
            }
            data.extraLine?.let {
                Text(it, style = TagliType.labelSmall, color = TagliColors.inkFixed)
            }
            // The divider is inside the let, so the dashed line appears only when there is a
            // warning. The price block below works the same way.
            data.warning?.let {
                DashedDivider()
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    TagliIcon(R.drawable.ic_warning, null, Modifier.size(14.dp), TagliColors.inkFixed)
                    Text(it, style = TagliType.labelSmall, color = TagliColors.inkFixed)
                }
            }
            data.note?.let {
                Text("ПРИМ.: $it", style = TagliType.labelSmall, color = TagliColors.inkFixed)
            }
            data.price?.let {
                DashedDivider()
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                    Text("ЦЕНА ≈", style = TagliType.labelTime, color = TagliColors.inkFixed)
                    Text(it, style = TagliType.labelTime, color = TagliColors.inkFixed)
                }
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Bottom) {
                // With the 1dp Spacer the Row still has two children, so SpaceBetween keeps the
                // number at the right edge when the barcode is hidden.
                if (showBarcode) Barcode(data.id) else Spacer(Modifier.size(1.dp))
                Text("№ ${data.number} · Tagli", style = TagliType.labelHead, color = TagliColors.inkFixed)
            }
        }
    }
}

/**
 * Бумажная тень: на API 29+ — системная [shadow] 3dp, ниже — два контура формы,
 * смещённых вниз (6% на 3dp и 20% на 1dp).
 */
private fun Modifier.paperShadow(shape: androidx.compose.ui.graphics.Shape): Modifier =
    if (Build.VERSION.SDK_INT >= 29) {
        // On SDK 29 and up the card uses the platform shadow, tinted with the ink color for both
        // the ambient and the spot part.
        shadow(3.dp, shape, ambientColor = TagliColors.inkFixed, spotColor = TagliColors.inkFixed)
    } else {
        this.drawBehind {
            val outline: Outline = shape.createOutline(size, layoutDirection, this)
            val dp1 = 1.dp.toPx()
            // Each translate is undone in finally, so later drawing in this scope is not shifted
            // even if drawOutline throws. The faint 3dp layer is drawn first and the darker 1dp
            // layer over it, both behind the content.
            drawContext.transform.translate(0f, 3.dp.toPx()); try { drawOutline(outline, color = TagliColors.inkFixed.copy(alpha = 0.06f)) } finally { drawContext.transform.translate(0f, -3.dp.toPx()) }
            drawContext.transform.translate(0f, dp1); try { drawOutline(outline, color = TagliColors.inkFixed.copy(alpha = 0.20f)) } finally { drawContext.transform.translate(0f, -dp1) }
        }
    }

/** Таблица КБЖУ в рамке 1.5dp: строка подписей, сплошная черта и строка значений. */
@Composable
private fun NutritionTable(kcal: String, p: String, f: String, c: String, valueColor: Color) {
    // Both rows walk this one list, so column i of the header always matches column i of the
    // values.
    val cols = listOf("ккал" to kcal, "Б" to p, "Ж" to f, "У" to c)
    Column(Modifier.fillMaxWidth().border(1.5.dp, TagliColors.inkFixed), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            cols.forEachIndexed { i, (label, _) ->
                Cell(i) {
                    Text(
                        label,
                        style = TagliType.labelHead,
                        color = TagliColors.inkFixed,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp),
                    )
                }
            }
        }
        // Сплошная черта 1.5dp под шапкой.
        Box(Modifier.fillMaxWidth().height(1.5.dp).background(TagliColors.inkFixed))
        // softWrap=false keeps each value on one line. A value wider than its quarter-width cell
        // is not wrapped onto a second line.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            cols.forEachIndexed { i, (_, value) ->
                Cell(i) {
                    Text(
                        value,
                        style = TagliType.labelValue,
                        color = valueColor,
                        textAlign = TextAlign.Center,
                        softWrap = false,
                        modifier = Modifier.fillMaxWidth().padding(top = 4.dp, bottom = 5.dp),
                    )
                }
            }
        }
    }
}

/** Ячейка таблицы; у всех, кроме первой, слева вертикальная черта 1.5dp. */
@Composable
private fun RowScope.Cell(index: Int, content: @Composable () -> Unit) {
    Box(
        Modifier.weight(1f).drawBehind {
            // The line sits at x=0, the edge shared with the cell before. The first cell is
            // skipped because the table border already draws that edge.
            if (index > 0) drawLine(TagliColors.inkFixed, Offset(0f, 0f), Offset(0f, size.height), strokeWidth = 1.5.dp.toPx())
        },
    ) { content() }
}

/**
 * A 1dp-tall spacer with a line along its top edge, 3dp dashes and 3dp gaps. The stroke is
 * centered on y=0, so half of it falls above the spacer.
 */
@Composable
private fun DashedDivider() {
    Spacer(
        Modifier.fillMaxWidth().height(1.dp).drawBehind {
            drawLine(
                color = TagliColors.inkFixed,
                start = Offset(0f, 0f), end = Offset(size.width, 0f),
                strokeWidth = 1.dp.toPx(),
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(3.dp.toPx(), 3.dp.toPx())),
            )
        },
    )
}

/**
 * A fixed 118x22dp strip of vertical bars made from seed. remember(seed) rebuilds the lists only
 * when the seed changes.
 */
@Composable
private fun Barcode(seed: Long) {
    // 34 штриха и промежутка, детерминированные по seed.
    val bars = remember(seed) {
        // A seeded Random gives the same sequence for the same seed. All widths are drawn before
        // all gaps, and changing that order would change every existing pattern.
        val r = Random(seed)
        // About 35% of the bars are 2dp wide and the rest are 1dp.
        val w = (0 until 34).map { if (r.nextFloat() < 0.35f) 2 else 1 } // ширина штриха 1–2dp
        // nextInt(3) yields 0 to 2, so each gap is 1 to 3dp.
        val s = (0 until 34).map { r.nextInt(3) + 1 }
        w to s
    }
    Spacer(
        Modifier.width(118.dp).height(22.dp).drawBehind {
            val dp1 = 1.dp.toPx()
            var x = 0f
            for (i in bars.first.indices) {
                val w = bars.first[i]
                val gap = bars.second[i]
                // The check counts only the bar width, not the gap. For x=115dp and w=2 the bar
                // ends at 117dp, within 118, so it is drawn. For x=117dp and w=2 it would end at
                // 119dp, so the loop stops. The widest pattern, 34 times (2+3) = 170dp, never
                // fits. The narrowest, 34 times (1+1) = 68dp, always does.
                if (x + w * dp1 > size.width) break
                drawRect(TagliColors.inkFixed, Offset(x, 0f), Size(w * dp1, size.height))
                // The next bar starts after this bar's width plus its gap, both in dp.
                x += (w + gap) * dp1
            }
        },
    )
}
