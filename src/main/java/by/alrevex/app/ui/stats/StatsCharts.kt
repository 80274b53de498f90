/*
 * Draws two Compose Canvas charts: daily calorie bars with an optional dashed target line and tap
 * selection, and a weight line with point markers. Both reserve a left gutter for value labels and
 * a bottom gutter for date labels. Each computes a value ceiling or range from the data and maps
 * values so that plotBottom is the baseline and the canvas top is the maximum. The private
 * DrawScope helpers draw gridlines, their labels and date labels for the bars, and xOf and yOf
 * place weight points. The caller owns the selection: the bar chart reports taps through onSelect
 * and highlights only the index it is given back.
 */
package by.alrevex.app.ui.stats

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import by.alrevex.app.domain.stats.StatsDay
import by.alrevex.app.domain.stats.WeightPoint
import by.alrevex.app.ui.theme.plexMono
import java.time.format.DateTimeFormatter
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/**
 * Day without a leading zero and a two-digit month, such as "5.03".
 */
private val dayLabelFormatter = DateTimeFormatter.ofPattern("d.MM")
private const val BOTTOM_GUTTER_PX = 18f
/**
 * Both gutters are raw pixels, not dp, so they do not scale with screen density; the tap handler
 * and the drawing code both read LEFT_GUTTER_PX, which keeps hit slots aligned with the drawn
 * bars.
 */
private const val LEFT_GUTTER_PX = 40f

/**
 * Daily calorie bars. One bar per day in [days]. Days without data are drawn as a thin baseline
 * tick. [target] renders as a dashed horizontal line. [selectedIndex] highlights a
 * bar (tap-to-inspect). [onSelect] receives the index of the tapped day, or null outside the bars.
 */
@Composable
fun CaloriesBarChart(
    days: List<StatsDay>,
    target: Double?,
    selectedIndex: Int?,
    onSelect: (Int?) -> Unit,
    modifier: Modifier = Modifier,
    height: Dp = 200.dp,
) {
    val barColor = MaterialTheme.colorScheme.primary
    val overColor = MaterialTheme.colorScheme.error
    val gridColor = MaterialTheme.colorScheme.outlineVariant
    val targetColor = MaterialTheme.colorScheme.tertiary
    val axisTextColor = MaterialTheme.colorScheme.onSurfaceVariant
    val selectedColor = MaterialTheme.colorScheme.onSurface
    val axisTextStyle = TextStyle(color = axisTextColor, fontSize = 10.sp, fontFamily = plexMono)
    val measurer = rememberTextMeasurer()
    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .pointerInput(days.size) {
                // Keyed on days.size, so the detector restarts when the slot count changes; the
                // handler reads only the size and the indices of days.
                detectTapGestures { offset ->
                    if (days.isEmpty()) return@detectTapGestures
                    val left = LEFT_GUTTER_PX
                    val plotW = size.width - left
                    val slot = plotW / days.size
                    // floor rather than a plain toInt matters for taps in the gutter: at x=20,
                    // (20-40)/30 ≈ -0.67 floors to -1 and yields null, where truncation would give
                    // 0. With width 400 and 12 days, each slot is 30 px, so a tap at x=100 gives
                    // (100-40)/30 = 2, selecting index 2.
                    val idx = floor((offset.x - left) / slot).toInt()
                    val selected = if (idx in days.indices) idx else null
                    onSelect(selected)
                }
            },
    ) {
        if (days.isEmpty()) return@Canvas
        val plotLeft = LEFT_GUTTER_PX
        val plotWidth = size.width - plotLeft
        val plotBottom = size.height - BOTTOM_GUTTER_PX
        // Days without data count as 0, so their caloriesKcal never affects the scale.
        val maxKcal = days.maxOf { if (it.hasData) it.caloriesKcal else 0.0 }
        // Adds 15% headroom above the larger of the tallest bar and the target. For example, a
        // maximum of 2400 and a target of 2000 give 2760. The floor of 1.0 keeps the divisor
        // nonzero when every day is empty and there is no target.
        val effectiveMax = maxOf(maxKcal, target ?: 0.0).coerceAtLeast(1.0) * 1.15
        drawHorizontalGrid(plotLeft, plotWidth, plotBottom, effectiveMax, gridColor, measurer, axisTextStyle)

        // Target dashed line.
        if (target != null && target > 0) {
            // The plot starts at y=0, so plotBottom is also the plot height. With target 2000,
            // effectiveMax 2760 and plotBottom 182, the line sits at y ≈ 182 - 131.9 = 50.1.
            val y = plotBottom - ((target / effectiveMax) * plotBottom).toFloat()
            drawLine(
                color = targetColor,
                start = Offset(plotLeft, y),
                end = Offset(size.width, y),
                strokeWidth = 2f,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(12f, 8f)),
            )
        }
        val slotWidth = plotWidth / days.size
        // Bars fill 62% of a slot to leave a gap, but never drop below 2 px when there are many
        // days.
        val barWidth = (slotWidth * 0.62f).coerceAtLeast(2f)
        days.forEachIndexed { index, day ->
            val x = plotLeft + slotWidth * index + slotWidth / 2f
            // An empty day gets a 4 px stub at the baseline instead of a bar.
            if (!day.hasData) {
                drawLine(
                    color = gridColor,
                    start = Offset(x, plotBottom),
                    end = Offset(x, plotBottom - 4),
                    strokeWidth = barWidth * 0.5f,
                )
            } else {
                val barHeight = (day.caloriesKcal / effectiveMax * plotBottom).toFloat()
                // Bars more than 10% over the target use the error color.
                val isOver = target != null && target > 0 && day.caloriesKcal > target * 1.1
                val color = if (isOver) overColor else barColor
                val barTop = plotBottom - barHeight
                drawRect(
                    color = color,
                    topLeft = Offset(x - barWidth / 2f, barTop),
                    size = Size(barWidth, barHeight),
                )
                // This sits inside the data branch, so a selected day without data gets no
                // highlight line.
                if (selectedIndex == index) {
                    drawLine(
                        color = selectedColor,
                        start = Offset(x, 0f),
                        end = Offset(x, plotBottom),
                        strokeWidth = 1f,
                    )
                }
            }
        }
        // The date labels are drawn last, so nothing is painted over them.
        drawEdgeLabels(days, plotLeft, slotWidth, plotBottom, measurer, axisTextStyle)
    }
}

/**
 * Weight line chart. Empty list renders nothing.
 */
@Composable
fun WeightLineChart(
    points: List<WeightPoint>,
    modifier: Modifier = Modifier,
    height: Dp = 160.dp,
) {
    val lineColor = MaterialTheme.colorScheme.secondary
    val gridColor = MaterialTheme.colorScheme.outlineVariant
    val textColor = MaterialTheme.colorScheme.onSurfaceVariant
    val textStyle = TextStyle(color = textColor, fontSize = 10.sp, fontFamily = plexMono)
    val measurer = rememberTextMeasurer()
    Canvas(modifier = modifier.fillMaxWidth().height(height)) {
        if (points.isEmpty()) return@Canvas
        val plotLeft = LEFT_GUTTER_PX
        val plotWidth = size.width - plotLeft
        val plotBottom = size.height - BOTTOM_GUTTER_PX
        val minW = points.minOf { it.weightKg }
        val maxW = points.maxOf { it.weightKg }
        // Padding is 20% of the spread, and at least 0.2 when the spread is under 1, including a
        // single point. This keeps range above zero for yOf. For example, weights 70 and 72 give
        // lo 69.6 and hi 72.4.
        val pad = maxOf(maxW - minW, 1.0) * 0.2
        val lo = minW - pad
        val hi = maxW + pad
        val range = hi - lo
        drawWeightGrid(plotLeft, plotWidth, plotBottom, lo, hi, gridColor, measurer, textStyle)
        val path = Path()
        points.forEachIndexed { index, p ->
            val x = xOf(points, plotLeft, plotWidth, index)
            val y = yOf(plotBottom, lo, range, p.weightKg)
            if (index == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        drawPath(path, color = lineColor, style = Stroke(width = 3f))
        // Markers are drawn in a second pass so they sit on top of the line.
        points.forEachIndexed { index, p ->
            val x = xOf(points, plotLeft, plotWidth, index)
            val y = yOf(plotBottom, lo, range, p.weightKg)
            drawCircle(color = lineColor, radius = 4f, center = Offset(x, y))
        }
        val firstLabel = points.first().date.format(dayLabelFormatter)
        val firstLayout = measurer.measure(firstLabel, textStyle)
        // The first label is left-aligned at plotLeft, not centered on its point.
        drawText(firstLayout, topLeft = Offset(plotLeft, plotBottom + 4f))
        // With one point, the last label would repeat the first, so it is drawn only for two or
        // more points; it is right-aligned to the canvas edge.
        if (points.size > 1) {
            val lastLabel = points.last().date.format(dayLabelFormatter)
            val lastLayout = measurer.measure(lastLabel, textStyle)
            drawText(lastLayout, topLeft = Offset(size.width - lastLayout.size.width, plotBottom + 4f))
        }
    }
}

private fun xOf(points: List<WeightPoint>, left: Float, width: Float, index: Int): Float {
    val n = points.size
    // A single point is centered. Otherwise the points are spread evenly from left to right. With
    // 5 points, left 40 and width 360, index 2 lands at 40 + 360·2/4 = 220.
    return if (n == 1) left + width / 2f else left + width * index / (n - 1).toFloat()
}

/**
 * lo maps to plotBottom and lo+range maps to y=0; callers must pass a nonzero range.
 */
private fun yOf(plotBottom: Float, lo: Double, range: Double, value: Double): Float =
    plotBottom - ((value - lo) / range * plotBottom).toFloat()

private fun androidx.compose.ui.graphics.drawscope.DrawScope.drawHorizontalGrid(
    plotLeft: Float,
    plotWidth: Float,
    plotBottom: Float,
    maxValue: Double,
    axisColor: Color,
    measurer: TextMeasurer,
    labelStyle: TextStyle,
) {
    // Four gridlines sit at 0, 1/3, 2/3 and the full height. Their labels are truncated to whole
    // numbers, so a maximum of 2760 reads 0, 920, 1840 and 2760.
    val steps = 3
    for (step in 0..steps) {
        val fraction = step / steps.toFloat()
        val y = plotBottom - plotBottom * fraction
        drawLine(
            color = axisColor,
            start = Offset(plotLeft, y),
            end = Offset(plotLeft + plotWidth, y),
            strokeWidth = 1f,
        )
        val value = (maxValue * fraction).toInt()
        val layout = measurer.measure(value.toString(), labelStyle)
        // Each label is right-aligned 4 px left of the plot and vertically centered on its
        // gridline.
        val xLabel = plotLeft - layout.size.width - 4f
        drawText(layout, topLeft = Offset(xLabel, y - layout.size.height / 2f))
    }
}

private fun androidx.compose.ui.graphics.drawscope.DrawScope.drawWeightGrid(
    plotLeft: Float,
    plotWidth: Float,
    plotBottom: Float,
    lo: Double,
    hi: Double,
    axisColor: Color,
    measurer: TextMeasurer,
    labelStyle: TextStyle,
) {
    // Three gridlines mark lo, the midpoint and hi, including the padding.
    val steps = 2
    for (step in 0..steps) {
        val fraction = step / steps.toFloat()
        val y = plotBottom - plotBottom * fraction
        drawLine(
            color = axisColor,
            start = Offset(plotLeft, y),
            end = Offset(plotLeft + plotWidth, y),
            strokeWidth = 1f,
        )
        val value = lo + (hi - lo) * fraction
        // String.format uses the default locale, so the decimal separator follows the device
        // settings.
        val layout = measurer.measure("%.1f".format(value), labelStyle)
        val xLabel = plotLeft - layout.size.width - 4f
        drawText(layout, topLeft = Offset(xLabel, y - layout.size.height / 2f))
    }
}

private fun androidx.compose.ui.graphics.drawscope.DrawScope.drawEdgeLabels(
    days: List<StatsDay>,
    plotLeft: Float,
    slotWidth: Float,
    plotBottom: Float,
    measurer: TextMeasurer,
    labelStyle: TextStyle,
) {
    val indices = buildList {
        // Fewer than three days label only the first day. Otherwise the first, middle and last
        // days are labeled; for 7 days that is indices 0, 3 and 6.
        if (days.size < 3) add(0) else {
            add(0); add(days.size / 2); add(days.size - 1)
        }
    }.distinct()
    indices.forEach { index ->
        val label = days[index].date.format(dayLabelFormatter)
        val layout = measurer.measure(label, labelStyle)
        val xCenter = plotLeft + slotWidth * index + slotWidth / 2f - layout.size.width / 2f
        // Labels are clamped so they start no further left than plotLeft and do not run past the
        // right edge of the canvas.
        val clampedX = min(max(xCenter, plotLeft), size.width - layout.size.width)
        drawText(layout, topLeft = Offset(clampedX, plotBottom + 4f))
    }
}
