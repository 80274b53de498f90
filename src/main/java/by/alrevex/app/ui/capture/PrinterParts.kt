/*
 * Builds the printer-themed parts of the capture screen: a slot drawing, a jammed-paper drawing,
 * and the LabelData shown on a label while it prints and after. Three mappers feed LabelData: a
 * dotted placeholder during printing, one from a confirmed PrintedLabel, and one from a LabelForm
 * whose blank dish becomes a fixed title and whose edited flag sets a corner mark. Callers take
 * the time string for each from nowLabelTime, while rememberReduceMotion and printTick cover
 * motion and haptics.
 */
package by.alrevex.app.ui.capture

import android.os.Build
import android.provider.Settings
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import by.alrevex.app.domain.food.PrintedLabel
import by.alrevex.app.ui.components.LabelData
import by.alrevex.app.ui.components.TagliFormat
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.hardShadow

// ──────────────────────────────────────────────────────────────────────
//  Slot — тёмный провал принтера с латунной отделкой
// ──────────────────────────────────────────────────────────────────────

@Composable
fun PrinterSlot(modifier: Modifier = Modifier) {
    // BoxWithConstraints exposes maxWidth so the body can shrink on narrow screens: with 300dp
    // available the body is 276dp and the slit 246dp, while with 400dp the body caps at 330dp and
    // the slit at 300dp.
    BoxWithConstraints(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // Printer body is at most 330dp wide and keeps 12dp free on each side.
        val width = minOf(330.dp, maxWidth - 24.dp)
        Box(
            modifier = Modifier
                .width(width)
                .height(30.dp)
                .hardShadow(TagliColors.printerShadow, 3.dp, 9.dp)
                .background(TagliColors.printerBody, RoundedCornerShape(9.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // The slit is 30dp narrower than the body and centred.
            Box(Modifier.width(width - 30.dp).height(4.dp).background(TagliColors.printerSlit))
        }
    }
}

/**
 * Dot placeholder used as the number on both the pending and the confirmed-record labels, so
 * neither shows a real number.
 */
private const val NEW_NUMBER = "····"

/**
 * 24-hour pattern, so 9:05 PM renders as 21:05.
 */
private val timeFormatter = java.time.format.DateTimeFormatter.ofPattern("HH:mm")

@Composable
fun rememberReduceMotion(): Boolean {
    val context = LocalContext.current
    // remember has no keys, so the setting is read once for this composition and later changes to
    // the animator scale are not seen while it stays remembered.
    return remember {
        // A missing setting defaults to 1f, so only an explicit scale of 0 (animations off) yields
        // true.
        Settings.Global.getFloat(
            context.contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE,
            1f,
        ) == 0f
    }
}

/** Тик касания клавиши/кнопки — единый форм-язык осязания поверх визуального. */
fun View.printTick() {
    // CONFIRM exists only from API 30, so older devices get CLOCK_TICK instead.
    performHapticFeedback(if (Build.VERSION.SDK_INT >= 30) HapticFeedbackConstants.CONFIRM else HapticFeedbackConstants.CLOCK_TICK)
}

/**
 * Uses the device's default time zone through LocalTime.now.
 */
fun nowLabelTime(): String =
    java.time.LocalTime.now().format(timeFormatter)

/** Заглушка этикетки на время печати: вместо значений — точки. */
fun pendingLabelData(seed: Long, time: String): LabelData = LabelData(
    id = seed,
    dishLines = "··········",
    time = time,
    mass = null,
    kcal = "··", protein = "··", fat = "··", carbs = "··",
    number = NEW_NUMBER,
)

/** Данные подтверждённой записи для этикетки в слоте. */
fun PrintedLabel.toLabelData(seed: Long, time: String): LabelData {
    // The id is the caller's seed, not derived from the record, and mass stays null when massGrams
    // is null, so no grams text is formatted.
    return LabelData(
        id = seed,
        dishLines = dish,
        time = time,
        mass = massGrams?.let { TagliFormat.grams(it, massApprox) },
        kcal = TagliFormat.int(totals.caloriesKcal),
        protein = TagliFormat.int(totals.proteinG),
        fat = TagliFormat.int(totals.fatG),
        carbs = TagliFormat.int(totals.carbsG),
        note = note,
        number = NEW_NUMBER,
    )
}

/** Этикетка по данным формы; пустое название заменяется на «БЕЗ НАЗВАНИЯ». */
fun LabelForm.toLabelData(time: String): LabelData =
    LabelData(
        id = clientEntryId.toString().hashCode().toLong(),
        dishLines = dish.ifBlank { "БЕЗ НАЗВАНИЯ" },
        time = time,
        mass = mass?.let { TagliFormat.grams(it, massApprox) },
        kcal = TagliFormat.int(totals.caloriesKcal),
        protein = TagliFormat.int(totals.proteinG),
        fat = TagliFormat.int(totals.fatG),
        carbs = TagliFormat.int(totals.carbsG),
        note = note,
        number = number,
        cornerMark = if (edited) "изм." else null,
    )

// ──────────────────────────────────────────────────────────────────────
//  Смятая ленты — паттерн защёлки, без эмодзи.
// ──────────────────────────────────────────────────────────────────────

@Composable
fun JammedPaper(modifier: Modifier = Modifier) {
    Canvas(modifier.size(240.dp, 120.dp)) {
        // Five stripes in the 120dp-tall canvas give 24dp per stripe.
        val stripeCount = 5
        val stripeHeight = size.height / stripeCount
        val indent = 18.dp.toPx()
        repeat(stripeCount) { index ->
            val top = index * stripeHeight
            // Even stripes cut the indent from the right of the top edge and odd stripes from the
            // left, so each quadrilateral slants opposite to its neighbour and the stack zigzags.
            val leftOffset = if (index % 2 == 0) 0f else indent
            val rightOffset = if (index % 2 == 0) indent else 0f
            // Corners run top-left, top-right, bottom-right, bottom-left; for index 0 on a 240dp
            // canvas that is (0,0), (222,0), (240,24), (18,24) in dp.
            val path = Path().apply {
                moveTo(leftOffset, top)
                lineTo(size.width - rightOffset, top)
                lineTo(size.width - leftOffset, top + stripeHeight)
                lineTo(rightOffset, top + stripeHeight)
                close()
            }
            // Fill alternates between thermal and plateWell, and the next line outlines the same
            // path at 1dp with 25% alpha.
            drawPath(path, if (index % 2 == 0) TagliColors.thermal else TagliColors.plateWell, style = Fill)
            drawPath(path, TagliColors.inkFixed.copy(alpha = 0.25f), style = Stroke(width = 1.dp.toPx()))
            // «билетный» пунктир по центру полосы — строка безформатного текста
            val y = top + stripeHeight / 2f
            // Line length cycles with index % 3 over 45%, 55% and 65% of the stripe's inner width;
            // for stripe 2 at 240dp it runs from 14dp to 222 × 0.65 ≈ 144dp, drawn as 6dp dashes
            // with 4dp gaps.
            drawLine(
                color = TagliColors.inkFixed.copy(alpha = 0.55f),
                start = Offset(14.dp.toPx() + leftOffset, y),
                end = Offset(leftOffset + (size.width - rightOffset - leftOffset) * ((index % 3) * 0.1f + 0.45f), y),
                strokeWidth = 2.dp.toPx(),
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(6.dp.toPx(), 4.dp.toPx())),
            )
        }
    }
}
