/*
 * Shows another user's food notebook read-only as a flip book of day pages; the only action that
 * reaches the view model from a page is placing a stamp on an entry. PeerNotebookScreen starts the
 * view model for the kind and user pair, collects its state and shows one-off messages as toasts.
 * Once today is known, it maps each page number, an epoch day, to a date and asks the view model
 * for that date through ensure. PeerDayPage draws the date navigation and picks diary, error or
 * loading. PeerDayContent and PeerLabel draw the plate and labels under the owner's visibility
 * flags and the local numbers setting, and send stamp picks back up through onStamp.
 */
package by.alrevex.app.ui.peer

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import by.alrevex.app.R
import by.alrevex.app.domain.notebook.PeerDiary
import by.alrevex.app.domain.notebook.PeerEntry
import by.alrevex.app.domain.notebook.PeerKind
import by.alrevex.app.domain.notebook.StampKind
import by.alrevex.app.ui.components.BackButton
import by.alrevex.app.ui.components.FlipBook
import by.alrevex.app.ui.components.LabelData
import by.alrevex.app.ui.components.NumbersMode
import by.alrevex.app.ui.components.PersonPhoto
import by.alrevex.app.ui.components.PlateChart
import by.alrevex.app.ui.components.PlateSlice
import by.alrevex.app.ui.components.StampsOverlay
import by.alrevex.app.ui.components.TagliButton
import by.alrevex.app.ui.components.TagliFormat
import by.alrevex.app.ui.components.TagliIcon
import by.alrevex.app.ui.components.ThermalLabel
import by.alrevex.app.ui.components.rememberFlipState
import by.alrevex.app.ui.fridge.StampTray
import by.alrevex.app.ui.theme.LocalNotebookSettings
import by.alrevex.app.ui.theme.PaperSurface
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType
import by.alrevex.app.ui.theme.labelScatter
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Заголовок страницы: день недели, число и месяц по-русски. */
private val dayFormat = DateTimeFormatter.ofPattern("EEEE, d MMMM", Locale("ru"))

/** Время записи на этикетке — «17:48». */
private val timeFormat = DateTimeFormatter.ofPattern("HH:mm")

/**
 * Чужой блокнот только для просмотра через [PeerNotebookViewModel]. Листается по дням
 * от 30 дней назад до сегодня; у каждой пары [PeerKind] и пользователя своя модель
 * (ключ `peer:Kind:user`).
 */
@Composable
fun PeerNotebookScreen(
    userId: String,
    kind: PeerKind,
    name: String,
    onBack: () -> Unit,
    viewModel: PeerNotebookViewModel =
        hiltViewModel(key = "peer:$kind:$userId"),
) {
    // Keyed on userId and kind, so start runs again if the same screen instance is reused for
    // another person or kind; with the default argument the model key also changes, giving that
    // pair its own model.
    LaunchedEffect(userId, kind) { viewModel.start(kind, userId) }
    val s by viewModel.state.collectAsStateWithLifecycle()
    val ctx = LocalContext.current
    // The effect restarts only when the message value changes. consumeMessage is called right
    // after the toast so the view model can clear it; if the same text stayed in state, a repeat
    // of it would not restart the effect.
    LaunchedEffect(s.message) {
        val m = s.message
        if (m != null) {
            Toast.makeText(ctx, m, Toast.LENGTH_SHORT).show()
            viewModel.consumeMessage()
        }
    }

    Column(
        Modifier.fillMaxSize().background(TagliColors.paper),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Before the header loads, the caller's name is shown; once it loads, the name from the
        // diary replaces it.
        PeerHeader(name = s.header?.displayName ?: name, d = s.header, userId = userId, onBack = onBack)

        if (!s.todayKnown) {
            // Пока «сегодня» неизвестно — заглушка вместо книги.
            Box(Modifier.fillMaxSize().padding(top = 48.dp), Alignment.TopCenter) {
                Text("открываю блокнот…", style = TagliType.caption, color = TagliColors.inkSoft)
            }
            // Leaves the column early, so the epoch bounds and FlipBook below are never built from
            // s.today before todayKnown is true.
            return@Column
        }

        val today = s.today
        // Pages are epoch days as Int. For example, with a window of 30 and today at epoch day
        // 20000, startEpoch is 19970 and pages 19970..20000 are reachable.
        val startEpoch = today.minusDays(PeerNotebookViewModel.WINDOW_DAYS).toEpochDay().toInt()
        val todayEpoch = today.toEpochDay().toInt()
        // Листать можно только от 30 дней назад до сегодня.
        val flip = key(todayEpoch) { rememberFlipState(todayEpoch) }
        // canFlipTo allows only the inclusive window, and onSettled asks for data for whichever
        // page the book stops on.
        FlipBook(
            state = flip,
            modifier = Modifier.fillMaxSize(),
            dragEnabled = true,
            canFlipTo = { it in startEpoch..todayEpoch },
            onSettled = { page -> viewModel.ensure(LocalDate.ofEpochDay(page.toLong())) },
        ) { page ->
            val date = LocalDate.ofEpochDay(page.toLong())
            // Each composed page requests its own date, even if onSettled has already asked for
            // it.
            LaunchedEffect(date) { viewModel.ensure(date) }
            // A date with no map entry yet is shown as loading, not as an empty diary, until the
            // view model fills it in.
            val dayState = s.pages[date] ?: PeerPage(loading = true)
            PaperSurface(Modifier.fillMaxSize()) {
                // canPrev and canNext use the same bounds as canFlipTo, so the arrows are disabled
                // at the window edges. onStamp carries the page date so the view model knows which
                // day's entry was stamped.
                PeerDayPage(
                    date = date,
                    isToday = date == s.today,
                    page = dayState,
                    canPrev = page > startEpoch,
                    canNext = page < todayEpoch,
                    onPrev = { flip.flipTo(page - 1) },
                    onNext = { flip.flipTo(page + 1) },
                    onRetry = { viewModel.retry(date) },
                    onStamp = { entryId, kind -> viewModel.stamp(date, entryId, kind) },
                )
            }
        }
    }
}

/** Шапка: назад, фото человека, имя, подпись «только просмотр» с серией и замок. */
@Composable
private fun PeerHeader(
    name: String,
    d: PeerDiary?,
    userId: String,
    onBack: () -> Unit,
) {
    // Example: streak 5 gives «только просмотр · серия 5»; a null diary or a zero streak leaves
    // only the base text.
    val sub = buildString {
        append("только просмотр")
        if (d != null && d.streak > 0) append(" · серия ${d.streak}")
    }
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BackButton(onBack)
        // photoVersion falls back to 0 while the header diary is still null.
        PersonPhoto(userId = userId, version = d?.photoVersion ?: 0, width = 30.dp, height = 40.dp, frame = 2.dp)
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            // One line with an ellipsis keeps long names from pushing the lock icon off the row;
            // heading semantics let screen readers jump to the name.
            Text(
                name,
                style = TagliType.screenTitle,
                color = TagliColors.ink,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.semantics { heading() },
            )
            Text(sub, style = TagliType.caption, color = TagliColors.inkSoft)
        }
        // Замок — знак «только просмотр».
        TagliIcon(R.drawable.ic_lock, contentDescription = null, modifier = Modifier.size(18.dp), tint = TagliColors.inkSoft)
    }
}

/** Страница одного дня: навигация по датам, затем дневник, ошибка с повтором или загрузка. */
@Composable
private fun PeerDayPage(
    date: LocalDate,
    isToday: Boolean,
    page: PeerPage,
    canPrev: Boolean,
    canNext: Boolean,
    onPrev: () -> Unit,
    onNext: () -> Unit,
    onRetry: () -> Unit,
    onStamp: (String, StampKind?) -> Unit,
) {
    // The whole day page scrolls vertically inside its flip page, and the bottom spacer leaves
    // room after the last label.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(Modifier, verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onPrev, enabled = canPrev) {
                // Both arrows use the same back drawable; the next-day arrow is the mirrored copy.
                TagliIcon(R.drawable.ic_back, contentDescription = "предыдущий день", modifier = Modifier.size(22.dp), tint = TagliColors.ink)
            }
            // Для текущего дня — «Сегодня» вместо даты.
            val dateLabel = if (isToday) "Сегодня" else date.format(dayFormat).replaceFirstChar { it.uppercase() }
            // The Russian pattern gives a lowercase weekday, for example «среда, 5 марта», and
            // replaceFirstChar turns it into «Среда, 5 марта». weight(1f) lets the title fill the
            // space between the two arrows.
            Text(
                dateLabel, style = TagliType.dateTitle, color = TagliColors.ink,
                textAlign = TextAlign.Center, modifier = Modifier.weight(1f),
            )
            IconButton(onClick = onNext, enabled = canNext) {
                TagliIcon(R.drawable.ic_back, contentDescription = "следующий день", modifier = Modifier.size(22.dp), tint = TagliColors.ink, mirrored = true)
            }
        }
        val d = page.diary
        // The order matters: a loaded diary is shown even if an error is also set, and the loading
        // text appears only when there is neither.
        when {
            d != null -> PeerDayContent(d, onStamp)
            page.error != null -> {
                // Текст ошибки показываем как есть, с кнопкой повтора.
                Column(Modifier.fillMaxWidth().padding(top = 32.dp), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(page.error, style = TagliType.body, color = TagliColors.ink, textAlign = TextAlign.Center)
                    TagliButton(onRetry) { Text("попробовать ещё") }
                }
            }
            else -> {
                // Страница ещё грузится.
                Text("листаю…", modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 32.dp), style = TagliType.caption, color = TagliColors.inkSoft)
            }
        }
        Spacer(Modifier.height(24.dp))
    }
}

/** Содержимое дня: тарелка БЖУ (если цифры видны), затем этикетки записей или пояснение,
 *  почему их нет. Этикетка — та же [ThermalLabel], что на полке. */
@Composable
private fun ColumnScope.PeerDayContent(d: PeerDiary, onStamp: (String, StampKind?) -> Unit) {
    val ns = LocalNotebookSettings.current
    // The mode is a plain string from local settings; "NONE" hides numbers even when the owner
    // allows them.
    val mode = ns.counting.numbers
    // Числа показываем, только если владелец их открыл и они не отключены в настройках.
    val withNumbers = d.numbersVisible && mode != "NONE"

    // The plate needs both the owner's numbers flag and a consumed total. In "NONE" mode it is
    // still drawn, but with showNumbers false and the day-share text in the centre.
    if (d.numbersVisible) {
        d.consumed?.let { n ->
            val t = d.targets
            // A missing targets object turns every slice target into 0.
            val pSlices = listOf(
                PlateSlice("Б", n.proteinG.toFloat(), (t?.proteinG ?: 0.0).toFloat(), TagliColors.protein, TagliColors.proteinHatch),
                PlateSlice("Ж", n.fatG.toFloat(), (t?.fatG ?: 0.0).toFloat(), TagliColors.fat, TagliColors.fatHatch),
                PlateSlice("У", n.carbsG.toFloat(), (t?.carbsG ?: 0.0).toFloat(), TagliColors.carbs, TagliColors.carbsHatch),
            )
            PlateChart(
                slices = pSlices,
                centerPrimary = if (mode == "NONE") NumbersMode.dayShare(n.caloriesKcal, t?.caloriesKcal) else NumbersMode.kcal(n.caloriesKcal, mode),
                centerSecondary = t?.let { "из ${TagliFormat.kcal(it.caloriesKcal)}" } ?: "ккал",
                showNumbers = withNumbers,
                semanticsText = "Съедено ${TagliFormat.kcal(n.caloriesKcal)}" +
                    (t?.let { " из ${TagliFormat.kcal(it.caloriesKcal)}" } ?: ""),
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
        }
    }

    // When the owner hides dishes, the function returns before any labels. Example: three meals
    // give «Блюда этот человек держит при себе. Записей за день: 3.»; zero meals omit the second
    // sentence.
    if (!d.dishesVisible) {
        // Блюда скрыты владельцем — объясняем вместо этикеток.
        val count = d.mealCount
        Text(
            buildString {
                append("Блюда этот человек держит при себе.")
                if (count > 0) append(" Записей за день: ").append(count).append('.')
            },
            style = TagliType.adviceNote, color = TagliColors.inkSoft,
        )
        return
    }
    // Reached only when dishes are visible, so an empty list really means no entries that day.
    if (d.entries.isEmpty()) {
        Text("На этой странице пусто.", style = TagliType.adviceNote, color = TagliColors.inkSoft)
        return
    }
    // Label numbers follow list position, starting at 1.
    d.entries.forEachIndexed { idx, e ->
        PeerLabel(e, number = idx + 1, showNumbers = withNumbers, numbersMode = mode, neat = ns.look.labelLayout == "NEAT", onStamp = onStamp)
    }
}

/** Этикетка чужой записи. Тап по ней открывает лоток, где можно поставить свой штамп. */
@Composable
private fun PeerLabel(
    e: PeerEntry,
    number: Int,
    showNumbers: Boolean,
    numbersMode: String,
    neat: Boolean,
    onStamp: (String, StampKind?) -> Unit,
) {
    // The seed comes from the id hash, so each entry keeps the same rotation and offset across
    // recompositions and reorders.
    val seed = remember(e.id) { e.id.hashCode().toLong() }
    val (rotation, offsetX) = labelScatter(seed, neat)

    var trayOpen by remember { mutableStateOf(false) }

    // Title fallback: a non-blank dish title, else item names joined, for example «Рис, Курица»,
    // else «Приём пищи».
    val title = e.dishTitle?.takeIf { it.isNotBlank() }
        ?: e.items.joinToString(", ") { it.name }.takeIf { it.isNotBlank() }
        ?: "Приём пищи"
    // Вес — сумма известных весов позиций; если ни одного нет, не показываем.
    val grams = e.items.mapNotNull { it.grams }
    // Example: item weights 120, null and 80 sum to 200; if every weight is null, the total is
    // null and no mass is shown.
    val gramsTotal = if (grams.isEmpty()) null else grams.sum()
    // Time is shown in the device's zone, not the owner's.
    val time = e.eatenAt.atZone(ZoneId.systemDefault()).format(timeFormat)
    // The number is zero-padded to four digits, so entry 3 prints as «0003». Missing totals show
    // «—» in every macro field, and mass appears only when numbers are shown and some weight is
    // known.
    val d = LabelData(
        id = seed,
        dishLines = title.uppercase(),
        time = time,
        mass = if (showNumbers && gramsTotal != null) TagliFormat.grams(gramsTotal, e.massApprox) else null,
        kcal = e.totals?.let { NumbersMode.kcal(it.caloriesKcal, numbersMode) } ?: "—",
        protein = e.totals?.let { NumbersMode.grams(it.proteinG, numbersMode) } ?: "—",
        fat = e.totals?.let { NumbersMode.grams(it.fatG, numbersMode) } ?: "—",
        carbs = e.totals?.let { NumbersMode.grams(it.carbsG, numbersMode) } ?: "—",
        number = number.toString().padStart(4, '0'),
    )
    // The outer box centres each label across the page width.
    Box(Modifier.fillMaxWidth(), Alignment.Center) {
        // Merged semantics make the whole label, with its stamps, one button for accessibility
        // services.
        Box(
            Modifier.combinedClickable(
                onClickLabel = "Поставить штамп",
                role = Role.Button,
                onClick = { trayOpen = true },
            ).semantics(mergeDescendants = true) {
                // Reads as «title, time», then the kcal only when numbers are shown and totals
                // exist, then «мой штамп: <label>» when the viewer has stamped.
                contentDescription = title + ", " + time +
                    (if (showNumbers && e.totals != null) ", " + TagliFormat.kcal(e.totals.caloriesKcal) else "") +
                    (e.myStamp?.let { ", мой штамп: ${it.label}" } ?: "")
            },
            contentAlignment = Alignment.TopStart,
        ) {
            // Numbers are hidden on an entry without totals even when allowed. Picking in the tray
            // closes it first, then passes the entry id and the picked kind, which may be null, to
            // onStamp.
            ThermalLabel(data = d, rotationDeg = rotation, offsetX = offsetX.dp, showNumbers = showNumbers && e.totals != null)
            // Штампы записи — в правом нижнем углу.
            StampsOverlay(e.stamps, seed, Modifier.align(Alignment.BottomEnd).offset((-12).dp, (-10).dp))
            // Лоток выбора своего штампа.
            StampTray(trayOpen, e.myStamp,
                onDismiss = { trayOpen = false },
                onPick = { picked -> trayOpen = false; onStamp(e.id, picked) })
        }
    }
}
