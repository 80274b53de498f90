package by.alrevex.app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer

import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.golosText
import by.alrevex.app.ui.theme.plexMono

import kotlin.math.cos
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

private const val W = 390f
private const val H = 350f
private const val CX = 195f
private const val CY = 170f

private const val R_PLATE = 150f     // plate radius
private const val R_WELL = 118f      // well (dashed 100%) radius
private const val R_MAX = 170f       // hard clamp: plate plus overflow caps here
private const val R_HUB = 46f        // centre hub radius
private const val R_SLICE_IN = 48f   // slices start here — the hub sits on top

// Fraction→radius map. Up to 100% the area between the hub and the slice
// edge grows linearly with the fraction, and at 100% the radius lands on
// R_WELL; past it a linear ramp takes over, clamped at R_MAX so the
// overflow stays inside the 390x350 viewBox.
fun plateRadius(fraction: Float): Float {
    // Solves r² = R_HUB² + f·(R_WELL² − R_HUB²); for example f = 0.5 gives √8020 ≈ 89.6 and f = 1
    // gives 118. Negative fractions collapse to 46, which is under R_SLICE_IN.
    if (fraction <= 1f) return sqrt(R_HUB * R_HUB + fraction.coerceAtLeast(0f) * (R_WELL * R_WELL - R_HUB * R_HUB))
    // Meets the branch above at 118 when f = 1, then adds 180 per unit: f = 1.1 gives 136, and
    // from about f = 1.29 the radius stays at 170.
    return min(R_WELL + (fraction - 1f) * 180f, R_MAX)
}

/**
 * One slice of the plate: eaten grams against the norm, in [color] with [hatch] for the overflow.
 * Without a norm the fraction is 0.
 */
data class PlateSlice(val letter: String, val eaten: Float, val norm: Float, val color: Color, val hatch: Color) {
    val fraction: Float get() = if (norm > 0f) eaten / norm else 0f
    /** The overflow callout is written in the darker hatch colour. */
    val overflowLabelColor: Color get() = hatch
}

/**
 * The plate: pie slices whose area tracks the fraction, animated when a
 * fraction changes. Everything drawn — plate, well, slices, overflow wedge,
 * callouts, hub — lives in one 390×350 viewBox scaled to the composable
 * width, so the chart is resolution-independent. The dashed circle marks
 * 100% of the norm.
 */
@Composable
fun PlateChart(
    slices: List<PlateSlice>,
    centerPrimary: String,
    centerSecondary: String,
    showNumbers: Boolean,
    semanticsText: String,
    modifier: Modifier = Modifier,
) {
    val measurer = rememberTextMeasurer()
    // keyed by letter so a changed amount sweeps the slice instead of cutting
    val animated = slices.map { s ->
        val a = remember(s.letter) { Animatable(s.fraction) }
        // The Animatable starts at the fraction, so a first show does not animate; a new fraction
        // cancels the running effect and animates on from the current value.
        LaunchedEffect(s.fraction) { a.animateTo(s.fraction, tween(600)) }
        a.value
    }
    Canvas(
        modifier
            .fillMaxWidth()
            .aspectRatio(W / H)
            .clearAndSetSemantics { contentDescription = semanticsText },
    ) {
        // Pixels per viewBox unit; the height follows from the aspect ratio, so one factor serves
        // both axes.
        val u = size.width / W
        fun s(x: Float, y: Float) = Offset(x * u, y * u)

        // --- the plate ---------------------------------------------------
        drawCircle(
            TagliColors.inkFixed.copy(alpha = 0.10f),
            R_PLATE * u, s(CX + 5f, CY + 7f),
        )
        drawCircle(TagliColors.plateRim, R_PLATE * u, s(CX, CY))
        drawCircle(TagliColors.plateEdge, R_PLATE * u, s(CX, CY), style = Stroke(u * 1.5f))
        drawCircle(TagliColors.plateWell, R_WELL * u, s(CX, CY))

        // --- slices --------------------------------------------------------
        // slices hidden behind the hub are skipped
        slices.forEachIndexed { i, slice ->
            val eased = animated[i]
            // Each slice owns a 120° sector starting at the top, inset 1.5° at both ends so the
            // 117° sweep leaves a 3° gap. A fourth slice would start at 270°, on top of the first.
            val a0 = -90f + 120f * i + 1.5f
            val r1 = plateRadius(eased)
            // Fractions below about 0.016 give r1 ≤ 48, so the slice would be hidden under the hub
            // anyway.
            if (r1 <= R_SLICE_IN) return@forEachIndexed // entirely hub-occluded
            // base colour only when something pokes past the hub
            drawPath(wedge(u, R_SLICE_IN, r1, a0, 117f), slice.color)
            // overflow: the part past the well is a hatched pattern over the
            // slice colour — clip to the wedge, draw, never override the fill
            if (eased > 1f) {
                // Only the ring from the well out to r1, so the hatching stays on the overflow.
                val wedgePath = wedge(u, R_WELL, r1, a0, 117f)
                val save = drawContext.size
                // The clip lives on the canvas state, and the finally pops it even if hatching
                // throws, so later slices, the well and the hub draw unclipped.
                drawContext.canvas.save()
                try {
                    drawContext.transform.clipPath(wedgePath, ClipOp.Intersect)
                    hatch(u, r1, slice.hatch)
                } finally {
                    drawContext.canvas.restore()
                    drawContext.size = save
                }
                // grams over the norm, shown only when numbers are on
                val overGrams = slice.eaten.roundToInt() - slice.norm.roundToInt()
                if (showNumbers && overGrams > 0) {
                    overflowCallout(
                        u = u,
                        r = r1,
                        angle = calloutAngle(i, a0, 117f),
                        text = "+${TagliFormat.int(overGrams)} г",
                        color = slice.overflowLabelColor,
                        measurer = measurer,
                    )
                }
            }
            // Needs r1 ≥ 70, a fraction of about 0.236, before the band is wide enough for the
            // letter.
            if (r1 - R_SLICE_IN >= 22f) {
                val midRad = Math.toRadians((a0 + 58.5f).toDouble())
                // Midway between the hub edge and the slice edge, capped at the well so overflow
                // never moves the letter; a full slice puts it at 86.
                val letterRadius = (min(r1, R_WELL) + R_HUB) / 2f + 4f
                val letterColor = if (slice.color.luminance() > 0.45f) TagliColors.inkFixed else TagliColors.white
                val letter = measurer.measure(
                    slice.letter,
                    TextStyle(color = letterColor, fontSize = (u * 15f).toSp(), fontWeight = FontWeight.Bold, fontFamily = golosText),
                )
                val p = s(CX + letterRadius * cos(midRad).toFloat(), CY + letterRadius * sin(midRad).toFloat())
                drawText(letter, topLeft = Offset(p.x - letter.size.width / 2f, p.y - letter.size.height / 2f))
            }
        }

        // --- dashed 100% well ---------------------------------------------
        drawCircle(
            TagliColors.plateNormLine, R_WELL * u, s(CX, CY),
            style = Stroke(u * 1.2f, pathEffect = PathEffect.dashPathEffect(floatArrayOf(u * 3f, u * 3f))),
        )

        // --- hub: paint over the slice bases ------------------------------
        drawCircle(TagliColors.plateRim, R_HUB * u, s(CX, CY))
        drawCircle(TagliColors.plateEdge, R_HUB * u, s(CX, CY), style = Stroke(u * 1.5f))
        val hubPrimary = measurer.measure(
            centerPrimary,
            TextStyle(color = TagliColors.inkFixed, fontSize = (u * 23f).toSp(), fontWeight = FontWeight.SemiBold, fontFamily = golosText),
        )
        val hubSecondary = measurer.measure(
            centerSecondary,
            TextStyle(color = TagliColors.inkSoftFixed, fontSize = (u * 9.5f).toSp(), fontFamily = plexMono),
        )
        // Centres the two-line stack on CY: the top is the centre minus half the combined height.
        val stackTop = CY * u - (hubPrimary.size.height + hubSecondary.size.height) / 2f
        drawText(hubPrimary, topLeft = Offset(CX * u - hubPrimary.size.width / 2f, stackTop))
        drawText(
            hubSecondary,
            topLeft = Offset(CX * u - hubSecondary.size.width / 2f, stackTop + hubPrimary.size.height),
        )
    }
}

// Annular sector between r0 and r1: the outer arc forward, the inner arc
// back, then closed. Angles in degrees, clockwise.
private fun wedge(u: Float, r0: Float, r1: Float, aDeg: Float, sweepDeg: Float): Path {
    val path = Path()
    path.arcTo(
        Rect((CX - r1) * u, (CY - r1) * u, (CX + r1) * u, (CY + r1) * u),
        aDeg, sweepDeg, forceMoveTo = true,
    )
    // forceMoveTo = false joins the outer arc's end to the inner arc with a straight radial edge;
    // close() draws the other edge.
    path.arcTo(
        Rect((CX - r0) * u, (CY - r0) * u, (CX + r0) * u, (CY + r0) * u),
        aDeg + sweepDeg, -sweepDeg, forceMoveTo = false,
    )
    path.close()
    return path
}

// Diagonal hatch, lines clipped by the caller. The wide span covers the
// whole field; overdraw never escapes the clip.
private fun DrawScope.hatch(u: Float, r: Float, color: Color) {
    val step = 6f * u
    val cx = CX * u
    val cy = CY * u
    val span = r * u
    // Lines run at 45°, spaced 6 units apart horizontally; t over ±2·span covers the whole square
    // of side 2·span around the centre.
    var t = -2f * span
    while (t <= 2f * span) {
        drawLine(color, Offset(cx - span + t, cy - span), Offset(cx + span + t, cy + span), u * 2.2f)
        t += step
    }
}

// Overflow figure: an elbow leader from just outside the slice, a short
// horizontal tail and the caption; tail and caption mirror on the left side.
private fun DrawScope.overflowCallout(
    u: Float,
    r: Float,
    angle: Float,
    text: String,
    color: Color,
    measurer: TextMeasurer,
) {
    val rad = Math.toRadians(angle.toDouble())
    // cos = 0 counts as the right side.
    val dir = if (cos(rad) >= 0) 1f else -1f
    val push = r + 4f
    val onPlateX = (CX + push * cos(rad).toFloat()) * u
    val onPlateY = (CY + push * sin(rad).toFloat()) * u
    val elbow = Offset(onPlateX + dir * 18f * u, onPlateY + 10f * u)
    val tailEnd = Offset(elbow.x + dir * 26f * u, elbow.y)
    drawLine(color, Offset(onPlateX, onPlateY), elbow, u * 1.2f)
    drawLine(color, elbow, tailEnd, u * 1.2f)
    val label = measurer.measure(
        text,
        TextStyle(color = color, fontSize = (u * 11f).toSp(), fontWeight = FontWeight.SemiBold, fontFamily = plexMono),
    )
    // On the left the caption is right-aligned, ending 4 units before the tail.
    val labelX = if (dir > 0) tailEnd.x + 4f * u else tailEnd.x - 4f * u - label.size.width
    drawText(label, topLeft = Offset(labelX, tailEnd.y - label.size.height / 2f))
}

// The third slice places its callout near its trailing edge, the others
// near their leading edge.
private fun calloutAngle(index: Int, a0: Float, sweep: Float): Float {
    // With a0 = 151.5 the third slice anchors at 238.5°, on the left half; the first two land at
    // −58.5° and 61.5°, both on the right.
    if (index == 2) return a0 + sweep - 30f
    return a0 + 30f
}
