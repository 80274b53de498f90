package by.alrevex.app.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

// Типографика Tagli.
//
//  • Literata (serif)   — заголовки.
//  • Golos Text (sans)  — основной текст и UI.
//  • IBM Plex Mono      — числа, микро-лейблы, коды.
object TagliType {

    // ---- Заголовки (Literata) -------------------------------------------
    val DateTitle = TextStyle(
        fontFamily = literata, fontWeight = FontWeight.SemiBold,
        fontSize = 19.sp, lineHeight = 24.sp,
    )
    /**
     * Line height is only 1.1 times the font size (22/20), so wrapped titles sit tightly; raising
     * fontSize alone squeezes the lines further.
     */
    val ScreenTitle = TextStyle(
        fontFamily = literata, fontWeight = FontWeight.SemiBold,
        fontSize = 20.sp, lineHeight = 22.sp,
    )
    val Headline = TextStyle(
        fontFamily = literata, fontWeight = FontWeight.SemiBold,
        fontSize = 27.sp, lineHeight = 31.sp,
    )
    val AdviceNote = TextStyle(
        fontFamily = literata, fontStyle = FontStyle.Italic,
        fontSize = 15.sp, lineHeight = 21.sp,
    )

    // ---- Основной текст (Golos Text) ------------------------------------
    val Body = TextStyle(
        fontFamily = golosText, fontSize = 16.sp, lineHeight = 23.sp,
    )
    val BodySmall = TextStyle(
        fontFamily = golosText, fontSize = 14.sp, lineHeight = 20.sp,
    )
    val Caption = TextStyle(
        fontFamily = golosText, fontSize = 12.sp, lineHeight = 16.sp,
    )
    val Button = TextStyle(
        fontFamily = golosText, fontWeight = FontWeight.SemiBold,
        fontSize = 15.sp, lineHeight = 20.sp,
    )
    /**
     * No lineHeight is set, so line height follows the font's own metrics rather than a fixed
     * value.
     */
    val Tab = TextStyle(
        fontFamily = golosText, fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
    )
    // Уменьшенный вариант Tab для таба Закладок.
    val BookmarkTab = TextStyle(
        fontFamily = golosText, fontWeight = FontWeight.SemiBold,
        fontSize = 13.sp,
    )
    /** Число ккал внутри heroRing. */
    val KcalCenter = TextStyle(
        fontFamily = golosText, fontWeight = FontWeight.SemiBold,
        fontSize = 23.sp,
    )

    // ---- Лейблы (IBM Plex Mono) -----------------------------------------
    val LabelDish = TextStyle(
        fontFamily = plexMono, fontWeight = FontWeight.Bold,
        fontSize = 17.sp, lineHeight = 19.5.sp,
    )
    val LabelTime = TextStyle(
        fontFamily = plexMono, fontWeight = FontWeight.SemiBold,
        fontSize = 12.sp,
    )
    val LabelValue = TextStyle(
        fontFamily = plexMono, fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp,
    )
    /**
     * No fontWeight is set, so this label renders at normal weight.
     */
    val LabelHead = TextStyle(
        fontFamily = plexMono, fontSize = 10.sp,
    )
    /** Мелкий, но читаемый моно. */
    val LabelSmall = TextStyle(
        fontFamily = plexMono, fontSize = 11.sp, lineHeight = 15.sp,
    )

    // ---- Плотные числа и коды -------------------------------------------
    val Number = TextStyle(
        fontFamily = plexMono, fontWeight = FontWeight.SemiBold, fontSize = 14.sp,
    )
    /** Заголовок секции. */
    val SectionHeader = TextStyle(
        fontFamily = plexMono, fontWeight = FontWeight.Bold,
        fontSize = 12.sp, letterSpacing = 0.08.em,
    )
    /**
     * 0.06em at 11sp adds roughly 0.66sp between characters.
     */
    val Overline = TextStyle(
        fontFamily = plexMono, fontSize = 11.sp,
        letterSpacing = 0.06.em,
    )
    /**
     * 0.08em at 13sp gives about 1.04sp of tracking, so changing fontSize changes the spacing too.
     */
    val Stamp = TextStyle(
        fontFamily = plexMono, fontWeight = FontWeight.Bold,
        fontSize = 13.sp, letterSpacing = 0.08.em,
    )
    /**
     * Letter spacing in em scales with font size: 0.1em at 18sp adds about 1.8sp between
     * characters.
     */
    val Code = TextStyle(
        fontFamily = plexMono, fontWeight = FontWeight.Bold,
        fontSize = 18.sp, letterSpacing = 0.1.em,
    )
}
