package by.alrevex.app.ui.dashboard

import androidx.compose.ui.graphics.Color
import kotlin.math.roundToInt

/**
 * Один показатель нутриента: съедено [eaten] из нормы [norm] (норма может быть не задана),
 * [color] и [hatch] — цвета для отрисовки.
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
    /** Целые граммы сверх нормы (после округления); 0, если норма не задана. */
    val overGrams: Int get() = norm?.let { (eaten.roundToInt() - it.roundToInt()).coerceAtLeast(0) } ?: 0
}
