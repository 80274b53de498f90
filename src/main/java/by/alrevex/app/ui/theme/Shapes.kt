package by.alrevex.app.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.random.Random

/**
 * Формы-примитивы «блокнота» для Material-слотов: 5 / 8 / 12 / 14 / 20.
 */
val tagliShapes = Shapes(
    extraSmall = RoundedCornerShape(5.dp),
    small = RoundedCornerShape(8.dp),
    medium = RoundedCornerShape(12.dp),
    large = RoundedCornerShape(14.dp),
    extraLarge = RoundedCornerShape(20.dp),
)

/**
 * Обложка блокнота: левые углы скруглены слабее (4dp), правые — сильнее (8dp).
 */
val NotebookCoverShape = RoundedCornerShape(
    topStart = 4.dp,  topEnd = 8.dp,
    bottomEnd = 8.dp, bottomStart = 4.dp,
)

/**
 * Жёсткая тень: сплошная заливка со смещением вниз, без мягкого
 * ореола. [circle] — круглая тень для круглых элементов.
 */
fun Modifier.hardShadow(
    color: Color,
    offsetY: Dp = 3.dp,
    cornerRadius: Dp = 12.dp,
    circle: Boolean = false,
): Modifier = drawBehind {
    val oy = offsetY.toPx()
    if (circle) {
        // The radius is half the shorter side, so a non-square element still gets a circle,
        // shifted down by oy.
        drawCircle(color, radius = size.minDimension / 2f, center = Offset(size.width / 2f, size.height / 2f + oy))
    } else {
        // Same size as the element, moved down by oy, so only an oy-high strip shows below it.
        drawRoundRect(
            color = color,
            topLeft = Offset(0f, oy),
            size = size,
            cornerRadius = CornerRadius(cornerRadius.toPx()),
        )
    }
}

/**
 * Разброс заметок: детерминированно от id (не «дрожит» при
 * recomposition) — лёгкий поворот и офсет. При [neat] — полностью ровно.
 */
fun labelScatter(entryId: Long, neat: Boolean): Pair<Float, Float> {
    if (neat) return 0f to 0f
    // Seeded by id, so the same entry always gets the same pair.
    val r = Random(entryId)
    // nextFloat is in [0, 1), so the result is in [-1.6, 1.6): 0.5 gives 0.
    val rot = (r.nextFloat() * 3.2f - 1.6f)   // ±1.6
    val dx = (r.nextFloat() * 24f - 12f)      // ±12
    return rot to dx
}
