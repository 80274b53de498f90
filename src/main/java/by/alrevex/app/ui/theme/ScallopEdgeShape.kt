/*
 * Outlines a rectangle whose top and/or bottom edges carry a row of semicircular bumps of radius
 * r, one per step width, while the sides stay straight. The path runs once clockwise: along the
 * top from left to right, down the right side, back along the bottom from right to left, then
 * closes up the left side.
 */
package by.alrevex.app.ui.theme

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * Волнистый (сколлопированный) край листа: куполки по верхней и/или нижней
 * кромке, а левая и правая остаются ровными — страница «вырвана».
 */
class ScallopEdgeShape(
    private val radius: Dp = 3.5.dp,
    private val step: Dp = 9.dp,
    private val top: Boolean = true,
    private val bottom: Boolean = true,
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val r = with(density) { radius.toPx() }
        val s = with(density) { step.toPx() }
        val w = size.width
        val h = size.height
        // Truncates, so if the width is smaller than one step, count is 0 and the shape is a plain
        // rectangle.
        val count = (w / s).toInt()
        // Splits the leftover width evenly between both ends; for example, w=100 and s=9 give
        // count=11 and startX=0.5, so the first bump is centred at 5.
        val startX = (w - count * s) / 2f // центрируем ряд куполков
        val path = Path().apply {
            moveTo(0f, 0f)
            if (top) {
                var i = 0
                while (i < count) {
                    val cx = startX + i * s + s / 2f
                    lineTo(cx - r, 0f)
                    // Полуокружность купола, выпуклая наружу (вверх):
                    arcTo(Rect(cx - r, -r, cx + r, r), 180f, -180f, false)
                    i++
                }
            }
            lineTo(w, 0f)
            lineTo(w, h)
            if (bottom) {
                // Walks the bumps in reverse so the bottom edge is traced right to left, matching
                // the clockwise direction.
                var i = count - 1
                while (i >= 0) {
                    val cx = startX + i * s + s / 2f
                    lineTo(cx + r, h)
                    arcTo(Rect(cx - r, h - r, cx + r, h + r), 0f, -180f, false)
                    i--
                }
            }
            lineTo(0f, h)
            close()
        }
        return Outline.Generic(path)
    }
}
