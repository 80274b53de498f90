package by.alrevex.app.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import by.alrevex.app.R

// Три семейства; каждый вес лежит в res/font отдельным файлом.
val golosText = FontFamily(
    Font(R.font.golos_text_regular, weight = FontWeight.Normal),      //  400 Regular
    Font(R.font.golos_text_medium, weight = FontWeight.Medium),       //  500 Medium
    Font(R.font.golos_text_semibold, weight = FontWeight.SemiBold),   //  600 SemiBold
    Font(R.font.golos_text_bold, weight = FontWeight.Bold),           //  700 Bold
)

/**
 * Monospace family with four weights, each a separate static file in res/font. Compose picks the
 * file whose weight matches the requested FontWeight. Any other weight, such as Light or Black,
 * falls back to the nearest listed one. There is no italic entry, so an italic request can only be
 * slanted synthetically, under the default font synthesis. Adding a weight here needs its own file
 * in res/font.
 */
val plexMono = FontFamily(
    Font(R.font.ibm_plex_mono_regular, weight = FontWeight.Normal),    //  400 Regular
    Font(R.font.ibm_plex_mono_medium, weight = FontWeight.Medium),     //  500 Medium
    Font(R.font.ibm_plex_mono_semibold, weight = FontWeight.SemiBold), //  600 SemiBold
    Font(R.font.ibm_plex_mono_bold, weight = FontWeight.Bold),         //  700 Bold
)

/**
 * Literata — обычное начертание, SemiBold и курсив отдельными статическими файлами.
 */
val literata = FontFamily(
    Font(R.font.literata_regular, weight = FontWeight.Normal),    //  400 Regular
    Font(R.font.literata_semibold, weight = FontWeight.SemiBold), //  600 SemiBold
    Font(R.font.literata_italic, weight = FontWeight.Normal, style = FontStyle.Italic), //  400 Italic
)

/**
 * Material3-типографика, собранная из стилей TagliType, чтобы стандартные
 * M3-компоненты использовали те же шрифты, что и остальная вёрстка. Собирается лениво: TagliType
 * сам читает семейства шрифтов этого файла.
 */
val TagliMaterialTypography by lazy { Typography(
    displayLarge = TagliType.headline.copy(fontSize = 36.sp, lineHeight = 42.sp),
    displayMedium = TagliType.headline.copy(fontSize = 31.sp, lineHeight = 36.sp),
    displaySmall = TagliType.headline,
    headlineLarge = TagliType.headline,
    headlineMedium = TagliType.headline.copy(fontSize = 24.sp, lineHeight = 29.sp),
    headlineSmall = TagliType.screenTitle.copy(fontSize = 22.sp, lineHeight = 27.sp),
    titleLarge = TagliType.screenTitle,
    titleMedium = TagliType.dateTitle,
    titleSmall = TagliType.button,
    bodyLarge = TagliType.body,
    bodyMedium = TagliType.bodySmall,
    bodySmall = TagliType.caption,
    labelLarge = TagliType.button,
    labelMedium = TagliType.caption,
    labelSmall = TagliType.overline,
) }
