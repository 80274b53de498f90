/*
 * Builds the dashboard's day chrome in Compose: a top bar for stepping between dates, a drawn
 * passport-style avatar, and a row of floating action buttons. DayTopBar holds no state of its
 * own. The caller passes the date and the isToday flag and gets each tap back through a lambda, so
 * any change of day happens upstream and returns as new parameters. The top bar embeds
 * PassportAvatar, and formatDate turns the date into a Russian title. FloatingActions likewise
 * only forwards clicks to its three callbacks.
 */
package by.alrevex.app.ui.dashboard

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import by.alrevex.app.R
import by.alrevex.app.ui.coach.CoachMark
import by.alrevex.app.ui.coach.coachTarget
import by.alrevex.app.ui.components.PressableObject
import by.alrevex.app.ui.components.TagliIcon
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Шапка «Дня» с навигацией дат: переход между днями — кликом стрелок,
 *  клик по дате возвращает к сегодняшнему дню. */
@Composable
fun DayTopBar(
    date: LocalDate,
    isToday: Boolean,
    onOpenCover: () -> Unit,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onToday: () -> Unit,
    modifier: Modifier = Modifier,
    coach: Boolean = true,
) {
    // The children sit left to right in a fixed 64dp strip: avatar, back arrow, date title and
    // forward arrow. The title's weight(1f) gives it all the width the fixed-size items leave.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(start = 12.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Паспорт открывает форзац с профилем и настройками.
        Box(
            modifier = Modifier
                .size(48.dp)
                // Мишень подсказки обучения — на паспорте.
                .then(if (coach) Modifier.coachTarget(CoachMark.AVATAR) else Modifier)
                .clickable(
                    onClick = onOpenCover,
                    onClickLabel = "Открыть форзац",
                    role = Role.Button,
                ).semantics { contentDescription = "Профиль и настройки" },
            contentAlignment = Alignment.Center,
        ) { PassportAvatar(width = 34.dp, height = 42.dp, frame = 2.dp, rotation = -4f) }
        // The previous-day arrow is always enabled, and this composable sets no lower bound on the
        // date.
        IconButton(onClick = onPrevious) {
            TagliIcon(id = R.drawable.ic_back, contentDescription = "Предыдущий день", tint = TagliColors.ink)
        }
        // The title is clickable only when isToday is false, so tapping today's date does nothing.
        // StepBased autoSize shrinks the font from 19sp toward 13sp until the text fits on its
        // single line, so a long title such as "Воскресенье, 28 сентября" stays on one row.
        BasicText(
            text = formatDate(date),
            modifier = Modifier
                .weight(1f)
                .then(
                    if (isToday) Modifier
                    else Modifier.clickable(
                        onClick = onToday,
                        onClickLabel = "Вернуться к сегодня",
                    )
                ),
            style = TagliType.dateTitle.copy(color = TagliColors.ink, textAlign = TextAlign.Center),
            maxLines = 1,
            autoSize = TextAutoSize.StepBased(minFontSize = 13.sp, maxFontSize = 19.sp),
        )
        // На сегодняшнем дне стрелка «вперёд» отключена и приглушена, но остаётся на месте.
        IconButton(onClick = onNext, enabled = !isToday) {
            // Both arrows use the same ic_back drawable, and mirrored = true flips it for the
            // forward direction. The 0.3 alpha tint goes with enabled = false from the enclosing
            // IconButton.
            TagliIcon(
                id = R.drawable.ic_back,
                contentDescription = "Следующий день",
                tint = if (isToday) TagliColors.ink.copy(alpha = 0.3f) else TagliColors.ink,
                mirrored = true,
            )
        }
    }
}

/**
 * The formatter is built once at file level and reused on every recomposition. The Russian locale
 * gives full weekday and month names.
 */
private val dateFormatter = DateTimeFormatter.ofPattern("EEEE, d MMMM", Locale("ru"))

private fun formatDate(date: LocalDate): String {
    // The weekday comes out lowercase, so only the first character is capitalised: "понедельник, 3
    // марта" becomes "Понедельник, 3 марта".
    return date.format(dateFormatter).replaceFirstChar { it.uppercase() }
}

/**
 * «Паспорт»-аватар: белая рамка с полупрозрачной тенью снизу, внутри —
 * силуэт на светлом фоне.
 */
@Composable
fun PassportAvatar(
    width: Dp,
    height: Dp,
    frame: Dp,
    rotation: Float = 0f,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters here. rotate comes first, so the shadow, the white face and the
    // drawing all tilt together. drawBehind comes before background, so the 1dp-lowered shadow is
    // painted under the white and only a strip shows below it. padding(frame) comes after
    // background, so the white shows as a frame. With the top bar's 34×42dp and a 2dp frame, the
    // canvas gets exactly 30×38dp.
    Box(
        modifier = modifier
            .rotate(rotation)
            .size(width, height)
            .drawBehind {
                // Тень: прямоугольник размера аватара, смещённый на 1dp вниз.
                val band = 1.dp.toPx()
                drawRect(color = TagliColors.inkFixed.copy(alpha = 0.30f), topLeft = Offset(0f, band), size = size)
            }
            .background(TagliColors.white)
            .padding(frame),
        contentAlignment = Alignment.TopStart,
    ) {
        Canvas(Modifier.fillMaxSize()) {
            // Рисунок задан в сетке 30×38: голова-круг и плечи.
            val wpx = size.width / 30f
            val hpx = size.height / 38f

            // The light background fills the whole canvas before the silhouette is drawn over it.
            drawRect(Color(0xFFE9E0D0))

            val silhouette = Color(0xFFB8A583)
            // The head is a circle with a radius of 7 units centred at (15, 15). Because the
            // radius scales with width only, the head stays round when the box is stretched.
            drawCircle(silhouette, radius = wpx * 7f, center = Offset(wpx * 15f, hpx * 15f))
            drawPath(
                path = Path().apply {
                    // The shoulders start at the bottom-left point (2, 38).
                    moveTo(wpx * 2f, hpx * 38f)
                    // The first curve rises to the top of the shoulders at (15, 25).
                    cubicTo(
                        wpx * 3f, hpx * 29f, wpx * 8f, hpx * 25f,
                        wpx * 15f, hpx * 25f,
                    )
                    // The second curve mirrors the first down to (28, 38).
                    cubicTo(
                        wpx * 22f, hpx * 25f, wpx * 27f, hpx * 29f,
                        wpx * 28f, hpx * 38f,
                    )
                    // close() joins the two bottom points along the canvas's bottom edge, so the
                    // fill reaches the frame.
                    close()
                },
                color = silhouette,
            )
        }
    }
}

/** Плавающие кнопки: слева «Полка друзей» и «Холодильник семьи» (52dp),
 *  справа круглая кнопка «Записать еду» (68dp). */
@Composable
fun FloatingActions(
    onShelf: () -> Unit,
    onFridge: () -> Unit,
    onRecord: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // SpaceBetween pushes the secondary pair to the left edge and the main button to the right.
    // Alignment.Bottom lines up the bottoms of the 52dp pair and the 68dp circle.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom,
    ) {
        // The two secondary buttons sit 10dp apart.
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Вторичные кнопки: бумажная плашка 52dp со скруглением 14dp,
            // чернильной обводкой и тенью 2dp.
            PressableObject(
                size = 52.dp,
                shape = RoundedCornerShape(14.dp),
                face = TagliColors.paper,
                depth = TagliColors.ink,
                outline = TagliColors.ink,
                depthY = 2.dp,
                radius = 14.dp,
                iconOnly = false,
                onClick = onShelf,
                contentDescription = "Полка друзей",
            ) { TagliIcon(R.drawable.ic_shelf, null, Modifier.size(26.dp), TagliColors.ink) }
            // This button has the same styling as the shelf button; only the icon, the callback
            // and the description differ.
            PressableObject(
                size = 52.dp,
                shape = RoundedCornerShape(14.dp),
                face = TagliColors.paper,
                depth = TagliColors.ink,
                outline = TagliColors.ink,
                depthY = 2.dp,
                radius = 14.dp,
                iconOnly = false,
                onClick = onFridge,
                contentDescription = "Холодильник семьи",
            ) { TagliIcon(R.drawable.ic_fridge, null, Modifier.size(26.dp), TagliColors.ink) }
        }
        // Основная кнопка: круглая, баклажанового цвета, без обводки.
        PressableObject(
            size = 68.dp,
            shape = CircleShape,
            face = TagliColors.eggplant,
            depth = TagliColors.eggplantShadow,
            outline = null,
            depthY = 3.dp,
            radius = 0.dp,
            iconOnly = true,
            onClick = onRecord,
            contentDescription = "Записать еду",
        ) {
            // The icon passes null as its description because the button's description is already
            // given to PressableObject. A white icon is used because this button's face is
            // eggplant instead of paper.
            TagliIcon(R.drawable.ic_camera, null, Modifier.size(30.dp), TagliColors.white)
        }
    }
}
