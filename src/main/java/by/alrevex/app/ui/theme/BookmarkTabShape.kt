package by.alrevex.app.ui.theme

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * Закладка, уходящая со страницы: правая сторона ровная (край листа), левая —
 * скошена к центру, как надрез-закладка в блокноте.
 */
class BookmarkTabShape(private val notch: Dp = 12.dp) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // Converted per outline so the slant tracks density: 12dp at density 2 gives 24px for each
        // slanted edge's horizontal run.
        val n = with(density) { notch.toPx() }
        val path = Path().apply {
            moveTo(n, 0f)              // верхний левый (от скоса)
            lineTo(size.width, 0f)     // верхний правый — край содержимого
            lineTo(size.width, size.height) // нижний правый
            lineTo(n, size.height)     // нижний левый (от скоса)
            // This is the leftmost point, so the left side is a point at mid-height. If n exceeds
            // the width, the outline crosses itself.
            lineTo(0f, size.height / 2f)    // вершина выреза по центру
            close()
        }
        return Outline.Generic(path)
    }
}
