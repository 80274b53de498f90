package by.alrevex.app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * A theme's body palette: paper background and its texture, ink tones, card and
 * inactive-tab colors, and whether the palette is dark.
 */
data class TagliPalette(
    val paper: Color,
    val paperTexture: Int,
    val ink: Color,
    val inkSoft: Color,
    val inkMuted: Color,
    val card: Color,
    val tabInactive: Color,
    val isDark: Boolean,
)
