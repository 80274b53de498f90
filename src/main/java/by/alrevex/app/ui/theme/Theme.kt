/*
 * Defines four fixed notebook palettes and turns the selected one into the Material3 theme around
 * the app's content. TagliTheme maps a NotebookTheme to a palette and builds a color scheme from
 * that palette plus the selected spine's fill color. It provides the palette through
 * LocalTagliPalette and the scheme through MaterialTheme. After each committed composition, it
 * copies the spine and palette colors into TagliColors for code outside composition. PaperSurface
 * reads the palette through Tagli.palette and paints its paper color with a tiled texture on top.
 */
package by.alrevex.app.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.res.imageResource

import by.alrevex.app.R

/**
 * Base light palette, built from TagliColors' fixed colors. Lined and Kraft copy it and override
 * only a few fields, so any field they leave alone, such as ink, follows changes made here.
 */
internal val GridPalette = TagliPalette(
    paper = TagliColors.paperFixed,
    paperTexture = R.drawable.tex_paper_grid,
    ink = TagliColors.inkFixed,
    inkSoft = TagliColors.inkSoftFixed,
    inkMuted = TagliColors.inkMutedFixed,
    card = TagliColors.cardFixed,
    tabInactive = TagliColors.paperTabInactiveFixed,
    isDark = false,
)

/** Paleta linhada: mesmas tintas do grade, papel com linhas horizontais. */
internal val LinedPalette = GridPalette.copy(
    paper = Color(0xFFFAF8F2),
    paperTexture = R.drawable.tex_paper_lined,
    tabInactive = Color(0xFFE8E3D8),
)

/** Paleta kraft: papel pardo, tintas escuras. */
internal val KraftPalette = GridPalette.copy(
    paper = Color(0xFFC9AE85),
    paperTexture = R.drawable.tex_paper_kraft,
    inkSoft = Color(0xFF3F382F),
    inkMuted = Color(0xFF4A4238),
    card = Color(0xFFF3E9D6),
    tabInactive = Color(0xFFB89C72),
)

/** Paleta noite: caderno escuro. */
internal val NightPalette = TagliPalette(
    paper = Color(0xFF26231F),
    paperTexture = R.drawable.tex_paper_night,
    ink = Color(0xFFF4EFE4),
    inkSoft = Color(0xFFBDB5A8),
    inkMuted = Color(0xFFA39B8E),
    card = Color(0xFF2F2B26),
    tabInactive = Color(0xFF1B1916),
    isDark = true,
)

/** Paleta atual da composição. */
internal val LocalTagliPalette = staticCompositionLocalOf { GridPalette }

private val Scrim = Color(0xA8141210)

/**
 * The when is an expression body, so it must cover every NotebookTheme value; a new theme value
 * will not compile until it is mapped here.
 */
internal fun paletteFor(theme: NotebookTheme): TagliPalette = when (theme) {
    NotebookTheme.Grid -> GridPalette
    NotebookTheme.Lined -> LinedPalette
    NotebookTheme.Kraft -> KraftPalette
    NotebookTheme.Night -> NightPalette
}

/** ColorScheme do Material3 montado a partir da paleta. [fill] = cor cheia do
 *  spine selecionado, usada como primary (clareada nas paletas escuras). */
private fun schemeFor(p: TagliPalette, fill: Color): ColorScheme =
    (if (p.isDark) darkColorScheme() else lightColorScheme()).copy(
        primary = if (p.isDark) lerp(fill, Color.White, 0.6f) else fill,
        onPrimary = if (p.isDark) TagliColors.inkFixed else TagliColors.white,
        primaryContainer = p.card,
        onPrimaryContainer = p.ink,
        inversePrimary = Color(0xFFE3C7E0),
        secondary = p.ink,
        onSecondary = p.paper,
        secondaryContainer = p.card,
        onSecondaryContainer = p.ink,
        tertiary = p.inkSoft,
        onTertiary = p.paper,
        tertiaryContainer = TagliColors.warningBg,
        onTertiaryContainer = TagliColors.inkFixed,
        background = p.paper,
        onBackground = p.ink,
        surface = p.card,
        onSurface = p.ink,
        surfaceVariant = p.tabInactive,
        onSurfaceVariant = p.inkSoft,
        surfaceTint = Color.Transparent,
        inverseSurface = p.ink,
        inverseOnSurface = p.paper,
        error = TagliColors.fatText,
        onError = TagliColors.white,
        errorContainer = TagliColors.warningBg,
        onErrorContainer = TagliColors.inkFixed,
        outline = p.ink,
        outlineVariant = p.inkMuted,
        scrim = Scrim,
        surfaceBright = p.card,
        surfaceContainer = p.tabInactive,
        surfaceContainerHigh = p.card,
        surfaceContainerHighest = p.card,
        surfaceContainerLow = p.card,
        surfaceContainerLowest = p.card,
        surfaceDim = p.card,
    )

/**
 * Raiz do Tagli: fornece paleta, esquema de cores, formas e tipografia
 * ao conteúdo.
 */
@Composable
fun TagliTheme(theme: NotebookTheme = NotebookTheme.Grid, spine: Int = 0, content: @Composable () -> Unit) {
    val palette = paletteFor(theme)
    // Fill cheio do spine selecionado — ver TagliColors.spineFillFor.
    val spineFill = TagliColors.spineFillFor(spine)
    // The scheme is rebuilt only when the palette or the spine fill changes. The palettes are
    // top-level vals, so choosing the same theme again reuses the cached scheme.
    val scheme = remember(palette, spineFill) { schemeFor(palette, spineFill) }
    // SideEffect runs only after a composition is applied. Code that reads TagliColors during the
    // first composition therefore still sees the previous spine.
    SideEffect { TagliColors.applySpine(spine) }
    // A paleta também é publicada fora da composição, em TagliColors.
    SideEffect {
        // The arguments are positional, in the order paper, tabInactive, card, ink, inkSoft,
        // inkMuted, so they must match the parameter order of applyThemed.
        TagliColors.applyThemed(
            palette.paper, palette.tabInactive, palette.card,
            palette.ink, palette.inkSoft, palette.inkMuted,
        )
    }
    CompositionLocalProvider(
        LocalTagliPalette provides palette,
    ) {
        // Shapes and typography stay the same for every palette; only the color scheme varies with
        // the theme and spine.
        MaterialTheme(
            colorScheme = scheme,
            shapes = tagliShapes,
            typography = TagliMaterialTypography,
        ) {
            // content-ink: texto/ícone sem `color` explícita usa ink da paleta.
            CompositionLocalProvider(LocalContentColor provides palette.ink, content = content)
        }
    }
}

/**
 * Fundo de papel da paleta atual: cor [TagliPalette.paper] com a textura
 * repetida por cima. Use como Box raiz da tela.
 */
@Composable
fun PaperSurface(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    val palette = Tagli.palette
    val tex = ImageBitmap.imageResource(palette.paperTexture)
    // The brush is cached per bitmap, so a new shader is created only when the palette points at a
    // different texture. Repeated tiling on both axes fills the whole box with the texture.
    val pattern = remember(tex) { ShaderBrush(ImageShader(tex, TileMode.Repeated, TileMode.Repeated)) }
    // The backgrounds draw in order: the flat paper color first, then the texture on top, so any
    // transparent areas of the texture show the palette's paper color.
    Box(
        modifier = modifier
            .background(palette.paper)
            .background(pattern),
        contentAlignment = Alignment.TopStart,
        content = { content() },
    )
}
