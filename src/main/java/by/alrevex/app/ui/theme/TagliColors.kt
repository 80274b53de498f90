package by.alrevex.app.ui.theme

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance

/**
 * App color tokens. The accent (spine) and the paper/ink tokens are snapshot state,
 * so composables that read them recompose when a theme or an accent is applied.
 */
object TagliColors {

    /** Default spine fill. */
    val EggplantFixed = Color(0xFF5E3A5C)
    /**
     * A constant; eggplantShadow does not read it.
     */
    val EggplantShadowFixed = Color(0xFF3A2338)

    private var spineFill by mutableStateOf(EggplantFixed)
    /** Current spine fill (accent). */
    val eggplant: Color get() = spineFill
    /**
     * Derived from the current fill, so it follows applySpine. EggplantShadowFixed is not used
     * here, and night mode does not change these shades.
     */
    val eggplantShadow: Color get() = lerp(spineFill, Color.Black, 0.40f)
    val eggplantPressed: Color get() = lerp(spineFill, Color.Black, 0.25f)

    /** Spine fill by choice index: indices 4 and 5 use their own fills instead of the
     *  [SpineChoices] swatch; out-of-range indices fall back to [EggplantFixed]. */
    fun spineFillFor(index: Int): Color = when (index) {
        4 -> Color(0xFF8C6B43)
        5 -> Color(0xFF3A3632)
        else -> SpineChoices.getOrElse(index) { EggplantFixed }
    }

    /** Applies the accent for the given choice index; writes state only when it changes. */
    fun applySpine(index: Int) {
        val c = spineFillFor(index)
        // Skips the state write when the fill is unchanged, so readers of the spine colors are not
        // invalidated.
        if (c != spineFill) spineFill = c
    }

    /** Default paper / text tokens, used until a theme is applied. */
    val PaperFixed = Color(0xFFF4EFE4)
    val PaperTabInactiveFixed = Color(0xFFE3DACA)
    val CardFixed = Color(0xFFFFFDF8)
    val InkFixed = Color(0xFF1E1C1A)
    val InkSoftFixed = Color(0xFF5A544C)
    val InkMutedFixed = Color(0xFF6B645A)

    /**
     * Grouping the six colors in one state object lets a theme swap them in a single write, and
     * data-class equality lets an unchanged theme skip it.
     */
    private data class ThemedInk(
        val paper: Color,
        val tabInactive: Color,
        val card: Color,
        val ink: Color,
        val inkSoft: Color,
        val inkMuted: Color,
    )

    private var themed by mutableStateOf(
        ThemedInk(PaperFixed, PaperTabInactiveFixed, CardFixed, InkFixed, InkSoftFixed, InkMutedFixed),
    )
    /**
     * Set only by applyThemed from the paper luminance, never directly; accent, warnText and
     * goodText read it, so they recompose when it flips.
     */
    private var night by mutableStateOf(false)

    val paper: Color get() = themed.paper
    val paperTabInactive: Color get() = themed.tabInactive
    val card: Color get() = themed.card
    val ink: Color get() = themed.ink
    val inkSoft: Color get() = themed.inkSoft
    val inkMuted: Color get() = themed.inkMuted

    /** Applies the theme's paper/ink colors. A dark paper (luminance below 0.3) switches
     *  the accent and text colors to their night variants. State is written only on change. */
    fun applyThemed(
        paper: Color, tabInactive: Color, card: Color,
        ink: Color, inkSoft: Color, inkMuted: Color,
    ) {
        val next = ThemedInk(paper, tabInactive, card, ink, inkSoft, inkMuted)
        // The two checks are independent, so night can still change when the palette is equal.
        if (next != themed) themed = next
        // Only the paper decides night mode; the card and ink arguments do not affect it.
        val n = paper.luminance() < 0.3f
        if (n != night) night = n
    }

    /** Accent color; in night mode it is lightened toward white for readability. */
    val accent: Color get() = if (night) lerp(spineFill, Color.White, 0.6f) else spineFill
    /** Warning text; a lighter variant in night mode. */
    val warnText: Color get() = if (night) Color(0xFFE6C77E) else FatText
    /** Success text; a lighter variant in night mode. */
    val goodText: Color get() = if (night) Color(0xFFB4CF98) else Carbs

    // Grid / dividers.
    val GridLine = Color(0x1A40546E)

    val Thermal = Color(0xFFFBFAF6)
    val ThermalPending = Color(0xFFB7AE9F)
    val Protein = Color(0xFFC8643C)
    val Fat = Color(0xFFD9B266)
    val FatHatch = Color(0xFF8C6A1F)
    val ProteinHatch = Color(0xFF824127)
    val CarbsHatch = Color(0xFF38401B)
    val FatText = Color(0xFF7A5A14)
    val Carbs = Color(0xFF56632A)
    val Fiber = Color(0xFF2F4858)
    val Sugar = Color(0xFFB77A8F)
    val Salt = Color(0xFF8A8F96)
    val Water = Color(0xFF4F7C8A)
    val WarningBg = Color(0xFFF6EBD0)
    /**
     * Shares FatText, so changing FatText also changes this border.
     */
    val WarningBorder = FatText

    val Sticky = Color(0xFFF1E2B4)
    val StickyInk = Color(0xFF5E4A1A)
    val Kraft = Color(0xFFCDB28A)
    val ArchiveBox = Color(0xFFCDB78E)

    val FolderPaper = Color(0xFFEFE3C6)
    val FolderEdge = Color(0xFF8C7250)
    val ShelfWood = Color(0xFFB99A6B)
    val ShelfWoodShadow = Color(0xFF8C7250)
    val Enamel = Color(0xFFE9E5DC)
    val FridgeHandle = Color(0xFFCFC8BA)

    val PrinterBody = Color(0xFF2B2926)
    val PrinterShadow = Color(0xFF0F0E0D)
    val PrinterSlit = Color(0xFF0B0A09)
    val Viewfinder = Color(0xFF151412)

    val PlateRim = Color(0xFFF7F3EC)
    val PlateEdge = Color(0xFFE0D6C6)
    val PlateWell = Color(0xFFEFE8DC)
    val PlateNormLine = Color(0xFFB9AC98)
    /** Switch track in the "off" state. */
    val SwitchOff = Color(0xFFCFC6B6)
    val White = Color(0xFFFFFFFF)

    /**
     * These are literal copies of EggplantFixed and Carbs and do not follow changes to those
     * constants.
     */
    val TabFamily = listOf(
        Color(0xFF5E3A5C),
        Color(0xFF3F4B5E),
        Color(0xFF6E5A48),
        Color(0xFF56632A),
    )

    /** Swatches for the spine choices, by index. */
    val SpineChoices = listOf(
        Color(0xFF5E3A5C),
        Color(0xFF2F4858),
        Color(0xFFC8643C),
        Color(0xFF56632A),
        Color(0xFFE4D3AE),
        Color(0xFF1E1C1A),
    )
}
