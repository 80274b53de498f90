/*
 * Holds the app's text styles as fixed Compose TextStyle values in one singleton object, grouped
 * by the serif, sans and mono families named in the header comment. Each style sets only family,
 * weight, size and sometimes line height or letter spacing; color and every other field stay
 * unspecified, so they come from whatever style or parameters the caller merges them with.
 */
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
    val dateTitle = TextStyle(
        fontFamily = literata, fontWeight = FontWeight.SemiBold,
        fontSize = 19.sp, lineHeight = 24.sp,
    )
    /**
     * Line height here is 1.1 times the size (22 over 20sp), tighter than dateTitle's 24 over
     * 19sp, so wrapped screen titles sit closer together.
     */
    val screenTitle = TextStyle(
        fontFamily = literata, fontWeight = FontWeight.SemiBold,
        fontSize = 20.sp, lineHeight = 22.sp,
    )
    val headline = TextStyle(
        fontFamily = literata, fontWeight = FontWeight.SemiBold,
        fontSize = 27.sp, lineHeight = 31.sp,
    )
    /**
     * The only italic style; it sets no weight, so weight comes from any style it is merged with.
     */
    val adviceNote = TextStyle(
        fontFamily = literata, fontStyle = FontStyle.Italic,
        fontSize = 15.sp, lineHeight = 21.sp,
    )

    // ---- Основной текст (Golos Text) ------------------------------------
    val body = TextStyle(
        fontFamily = golosText, fontSize = 16.sp, lineHeight = 23.sp,
    )
    val bodySmall = TextStyle(
        fontFamily = golosText, fontSize = 14.sp, lineHeight = 20.sp,
    )
    val caption = TextStyle(
        fontFamily = golosText, fontSize = 12.sp, lineHeight = 16.sp,
    )
    val button = TextStyle(
        fontFamily = golosText, fontWeight = FontWeight.SemiBold,
        fontSize = 15.sp, lineHeight = 20.sp,
    )
    /**
     * No line height is set for tab, nor for bookmarkTab and kcalCenter, so line spacing falls
     * back to the merged style or the font's own metrics.
     */
    val tab = TextStyle(
        fontFamily = golosText, fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
    )
    // Уменьшенный вариант Tab для таба Закладок.
    val bookmarkTab = TextStyle(
        fontFamily = golosText, fontWeight = FontWeight.SemiBold,
        fontSize = 13.sp,
    )
    /** Число ккал внутри heroRing. */
    val kcalCenter = TextStyle(
        fontFamily = golosText, fontWeight = FontWeight.SemiBold,
        fontSize = 23.sp,
    )

    // ---- Лейблы (IBM Plex Mono) -----------------------------------------
    val labelDish = TextStyle(
        fontFamily = plexMono, fontWeight = FontWeight.Bold,
        fontSize = 17.sp, lineHeight = 19.5.sp,
    )
    /**
     * Time and value labels set weight and size only, leaving line height to the merged style.
     */
    val labelTime = TextStyle(
        fontFamily = plexMono, fontWeight = FontWeight.SemiBold,
        fontSize = 12.sp,
    )
    val labelValue = TextStyle(
        fontFamily = plexMono, fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp,
    )
    val labelHead = TextStyle(
        fontFamily = plexMono, fontSize = 10.sp,
    )
    /** Подпись капсом: мелкий моно с разрядкой. */
    val labelCaps = TextStyle(
        fontFamily = plexMono, fontWeight = FontWeight.SemiBold,
        fontSize = 11.sp, letterSpacing = 0.08.em,
    )
    /** Мелкий, но читаемый моно. */
    val labelSmall = TextStyle(
        fontFamily = plexMono, fontSize = 11.sp, lineHeight = 15.sp,
    )

    // ---- Плотные числа и коды -------------------------------------------
    val number = TextStyle(
        fontFamily = plexMono, fontWeight = FontWeight.SemiBold, fontSize = 14.sp,
    )
    /** Заголовок секции. */
    val sectionHeader = TextStyle(
        fontFamily = plexMono, fontWeight = FontWeight.Bold,
        fontSize = 12.sp, letterSpacing = 0.08.em,
    )
    /**
     * Letter spacing in em scales with font size: 0.06em at 11sp gives about 0.66sp between
     * letters.
     */
    val overline = TextStyle(
        fontFamily = plexMono, fontSize = 11.sp,
        letterSpacing = 0.06.em,
    )
    val stamp = TextStyle(
        fontFamily = plexMono, fontWeight = FontWeight.Bold,
        fontSize = 13.sp, letterSpacing = 0.08.em,
    )
    /**
     * At 0.1em on 18sp the tracking is 1.8sp, the widest in the object, which spreads out each
     * character of a code.
     */
    val code = TextStyle(
        fontFamily = plexMono, fontWeight = FontWeight.Bold,
        fontSize = 18.sp, letterSpacing = 0.1.em,
    )
}
