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
    val eggplantFixed = Color(0xFF5E3A5C)
    /**
     * A constant; eggplantShadow does not read it.
     */
    val eggplantShadowFixed = Color(0xFF3A2338)

    private var spineFill by mutableStateOf(eggplantFixed)
    /** Current spine fill (accent). */
    val eggplant: Color get() = spineFill
    /**
     * Derived from the current fill, so it follows applySpine. eggplantShadowFixed is not used
     * here, and night mode does not change these shades.
     */
    val eggplantShadow: Color get() = lerp(spineFill, Color.Black, 0.40f)
    val eggplantPressed: Color get() = lerp(spineFill, Color.Black, 0.25f)

    /** Spine fill by choice index: indices 4 and 5 use their own fills instead of the
     *  [spineChoices] swatch; out-of-range indices fall back to [eggplantFixed]. */
    fun spineFillFor(index: Int): Color = when (index) {
        4 -> Color(0xFF8C6B43)
        5 -> Color(0xFF3A3632)
        else -> spineChoices.getOrElse(index) { eggplantFixed }
    }

    /** Applies the accent for the given choice index; writes state only when it changes. */
    fun applySpine(index: Int) {
        val c = spineFillFor(index)
        // Skips the state write when the fill is unchanged, so readers of the spine colors are not
        // invalidated.
        if (c != spineFill) spineFill = c
    }

    /** Default paper / text tokens, used until a theme is applied. */
    val paperFixed = Color(0xFFF4EFE4)
    val paperTabInactiveFixed = Color(0xFFE3DACA)
    val cardFixed = Color(0xFFFFFDF8)
    val inkFixed = Color(0xFF1E1C1A)
    val inkSoftFixed = Color(0xFF5A544C)
    val inkMutedFixed = Color(0xFF6B645A)

    /**
     * Grouping the six colors in one state object ([ThemedInk]) lets a theme swap them in a single
     * write, and data-class equality lets an unchanged theme skip it.
     */
    private var themed by mutableStateOf(
        ThemedInk(paperFixed, paperTabInactiveFixed, cardFixed, inkFixed, inkSoftFixed, inkMutedFixed),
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
    /** Faintest ink: the muted ink at 60%. */
    val inkFaint: Color get() = themed.inkMuted.copy(alpha = 0.6f)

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
    val warnText: Color get() = if (night) Color(0xFFE6C77E) else fatText
    /** Success text; a lighter variant in night mode. */
    val goodText: Color get() = if (night) Color(0xFFB4CF98) else carbs

    // Grid / dividers.
    val gridLine = Color(0x1A40546E)

    val thermal = Color(0xFFFBFAF6)
    val thermalPending = Color(0xFFB7AE9F)
    val protein = Color(0xFFC8643C)
    val fat = Color(0xFFD9B266)
    val fatHatch = Color(0xFF8C6A1F)
    val proteinHatch = Color(0xFF824127)
    val carbsHatch = Color(0xFF38401B)
    val fatText = Color(0xFF7A5A14)
    val carbs = Color(0xFF56632A)
    val fiber = Color(0xFF2F4858)
    val sugar = Color(0xFFB77A8F)
    val salt = Color(0xFF8A8F96)
    val water = Color(0xFF4F7C8A)
    val warningBg = Color(0xFFF6EBD0)
    /**
     * Shares fatText, so changing fatText also changes this border.
     */
    val warningBorder = fatText

    val sticky = Color(0xFFF1E2B4)
    val stickyInk = Color(0xFF5E4A1A)
    val kraft = Color(0xFFCDB28A)
    val archiveBox = Color(0xFFCDB78E)

    val folderPaper = Color(0xFFEFE3C6)
    val folderEdge = Color(0xFF8C7250)
    val shelfWood = Color(0xFFB99A6B)
    val shelfWoodShadow = Color(0xFF8C7250)
    val enamel = Color(0xFFE9E5DC)
    val fridgeHandle = Color(0xFFCFC8BA)

    val printerBody = Color(0xFF2B2926)
    val printerShadow = Color(0xFF0F0E0D)
    val printerSlit = Color(0xFF0B0A09)
    val viewfinder = Color(0xFF151412)
    /** Brass trim of the printer slot. */
    val brass = Color(0xFFB08D57)

    val plateRim = Color(0xFFF7F3EC)
    val plateEdge = Color(0xFFE0D6C6)
    val plateWell = Color(0xFFEFE8DC)
    val plateNormLine = Color(0xFFB9AC98)
    /** Switch track in the "off" state. */
    val switchOff = Color(0xFFCFC6B6)
    val white = Color(0xFFFFFFFF)

    /**
     * These are literal copies of eggplantFixed and carbs and do not follow changes to those
     * constants.
     */
    val tabFamily = listOf(
        Color(0xFF5E3A5C),
        Color(0xFF3F4B5E),
        Color(0xFF6E5A48),
        Color(0xFF56632A),
    )

    /** Swatches for the spine choices, by index. */
    val spineChoices = listOf(
        Color(0xFF5E3A5C),
        Color(0xFF2F4858),
        Color(0xFFC8643C),
        Color(0xFF56632A),
        Color(0xFFE4D3AE),
        Color(0xFF1E1C1A),
    )
}
