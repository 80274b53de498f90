package by.alrevex.app.ui.theme

import androidx.compose.runtime.Composable

/**
 * Прямой доступ к текущей палитре. Нужен для случаев, когда цвет вычисляется
 * императивно, а не через Material-слот.
 */
object Tagli {
    val palette: TagliPalette
        /**
         * Composable getter: readable only during composition, returning the nearest provided
         * palette.
         */
        @Composable get() = LocalTagliPalette.current
}
