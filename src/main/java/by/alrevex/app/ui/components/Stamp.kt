package by.alrevex.app.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import by.alrevex.app.domain.notebook.StampCount
import by.alrevex.app.domain.notebook.StampKind
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType
import kotlin.math.abs

/**
 * Stamps are drawn as a tilted, translucent chip outlined in the ink color
 * of their kind, with the kind label inside.
 *
 * Repeats of one kind show as ONE chip with a ×N. Tilt is deterministic
 * from the seed, so it stays stable across recompositions.
 */

fun StampKind.inkColor(): Color = when (this) {
    // There is no else branch, so a new kind must be given an ink color here.
    StampKind.YUMMY -> TagliColors.eggplantFixed
    StampKind.GOOD_JOB -> TagliColors.protein
    StampKind.ENVY -> TagliColors.carbs
    StampKind.AGAIN -> TagliColors.inkFixed
}

/**
 * One rotated stamp chip showing the kind label, with "×count" when the
 * count is above one.
 */
@Composable
fun StampMark(
    kind: StampKind,
    seed: Long,
    modifier: Modifier = Modifier,
    small: Boolean = false,
    count: Int = 1,
) {
    // Tilt in degrees, from -12 to 12 for every seed except Long.MIN_VALUE, whose abs stays
    // negative. For example, seed 30 gives 30 % 25 = 5, so 5 - 12 = -7.
    val tilt = ((abs(seed) % 25L) - 12L).toFloat()
    val ink = kind.inkColor()

    // Rotate comes before the border, so the outline tilts with the chip. Padding comes after it,
    // so the space sits inside the outline.
    Box(
        modifier = modifier
            .rotate(tilt)
            .alpha(0.82f)
            .border(
                width = if (small) 2f.dp else 2.5f.dp,
                color = ink,
                shape = RoundedCornerShape(5f.dp),
            )
            .padding(horizontal = if (small) 6f.dp else 8f.dp, vertical = if (small) 2f.dp else 3f.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = if (count > 1) "${kind.label} \u00D7$count" else kind.label,
            color = ink,
            style = TagliType.stamp.copy(fontSize = if (small) 10.sp else 13.sp),
        )
    }
}

/** Shows the first 3 stamp entries as small chips in a row.
 *
 *  "+N" = the summed counts of all entries beyond the first three. */
@Composable
fun StampsOverlay(stamps: List<StampCount>, seed: Long, modifier: Modifier = Modifier) {
    if (stamps.isEmpty()) return
    val visible = stamps.take(3)
    // For example, five entries whose last two counts are 2 and 1 show "+3". With three or fewer
    // entries this is 0 and no label is drawn.
    val more = stamps.drop(3).sumOf { it.count }
    Row(
        modifier = modifier
            // Decorative: hidden from accessibility services.
            .clearAndSetSemantics {},
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 7919 % 25 = 19, so for a non-negative seed the offsets 0, 19 and 38 land on remainders
        // 0, 19 and 13, giving three distinct tilts.
        visible.forEachIndexed { index, stampCount ->
            StampMark(
                kind = stampCount.kind,
                seed = seed + index * 7919L, // Different tilts for stamps in a row
                modifier = Modifier.padding(end = 4f.dp),
                small = true,
                count = stampCount.count,
            )
        }
        if (more > 0) {
            Text("+$more", color = TagliColors.inkSoftFixed, style = TagliType.stamp.copy(fontSize = 10.sp))
        }
    }
}
