package by.alrevex.app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Colours of the active theme: paper, inactive tabs, cards and three shades of ink.
 */
data class ThemedInk(
    val paper: Color,
    val tabInactive: Color,
    val card: Color,
    val ink: Color,
    val inkSoft: Color,
    val inkMuted: Color,
)
