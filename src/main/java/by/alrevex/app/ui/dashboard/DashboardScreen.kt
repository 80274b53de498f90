/*
 * Shows a food diary as a book of day pages, one page per epoch day, and lets the user act on each
 * logged label. DashboardScreen collects the view model's flows and hands them down.
 * DashboardPages turns each page number into a date and finds that day's state. DayPage picks the
 * diary, an error box or a blank page, and DashboardContent lists the labels through LabelItem.
 * Taps, swipes, menu items and accessibility actions on a label resolve to the same edit, repeat,
 * preset and delete callbacks, which go back to the view model. Delete and repeat are confirmed in
 * dialogs whose state also comes from the view model.
 */
package by.alrevex.app.ui.dashboard

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import by.alrevex.app.R
import by.alrevex.app.domain.diary.Diary
import by.alrevex.app.domain.diary.DiaryEntry
import by.alrevex.app.domain.diary.DiaryError
import by.alrevex.app.domain.diary.MealType
import by.alrevex.app.domain.food.DeleteEntryError
import by.alrevex.app.domain.notebook.FridgeMember
import by.alrevex.app.domain.settings.CountingSettings
import by.alrevex.app.domain.settings.GestureAction
import by.alrevex.app.domain.settings.GestureSettings
import by.alrevex.app.domain.tip.Tip
import by.alrevex.app.ui.capture.LabelEditKey
import by.alrevex.app.ui.coach.CoachMark
import by.alrevex.app.ui.coach.CoachMarkHost
import by.alrevex.app.ui.coach.coachTarget
import by.alrevex.app.ui.components.FlipBook
import by.alrevex.app.ui.components.FlipState
import by.alrevex.app.ui.components.LabelData
import by.alrevex.app.ui.components.StampsOverlay
import by.alrevex.app.ui.components.TagliButton
import by.alrevex.app.ui.components.TagliCard
import by.alrevex.app.ui.components.TagliIcon
import by.alrevex.app.ui.components.ThermalLabel
import by.alrevex.app.ui.components.networkErrorText
import by.alrevex.app.ui.components.rememberFlipState
import by.alrevex.app.ui.components.serverErrorText
import by.alrevex.app.ui.theme.BookmarkTabShape
import by.alrevex.app.ui.theme.LocalNotebookSettings
import by.alrevex.app.ui.theme.PaperSurface
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType
import by.alrevex.app.ui.theme.labelScatter
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn
import kotlinx.coroutines.launch

/**
 * Screen entry point: it owns the flip state and the dialogs, while page layout is handed to
 * DashboardPages inside the coach-mark host.
 */
@Composable
fun DashboardScreen(
    onAddFood: () -> Unit,
    onEditEntry: (LabelEditKey) -> Unit,
    onOpenFriends: () -> Unit,
    onOpenFamily: () -> Unit,
    onOpenCover: () -> Unit,
    modifier: Modifier = Modifier,
    onOpenMember: (userId: String, name: String) -> Unit = { _, _ -> },
    viewModel: DashboardViewModel = hiltViewModel(),
) {
    // Several flows are kept as State objects rather than unwrapped with `by`, so reads happen
    // deeper in the tree and only the composables that read them recompose.
    val pagesState = viewModel.pages.collectAsStateWithLifecycle()
    val selectedState = viewModel.selected.collectAsStateWithLifecycle()
    val todayState = viewModel.today.collectAsStateWithLifecycle()
    val deleteDialogState = viewModel.deleteDialog.collectAsStateWithLifecycle()
    val tipState = viewModel.tip.collectAsStateWithLifecycle()
    val coachShown by viewModel.coachShown.collectAsStateWithLifecycle()
    val stuckState = viewModel.stuck.collectAsStateWithLifecycle()
    val repeatDialog by viewModel.repeatDialog.collectAsStateWithLifecycle()
    val bookmarksState = viewModel.bookmarks.collectAsStateWithLifecycle()
    val message by viewModel.message.collectAsStateWithLifecycle()

    val context = LocalContext.current
    // The effect restarts only when the message value changes; it shows the text once as a short
    // toast, then reports it back through consumeMessage.
    LaunchedEffect(message) {
        val m = message
        if (m != null) {
            Toast.makeText(context, m, Toast.LENGTH_SHORT).show()
            viewModel.consumeMessage()
        }
    }

    // Синхронизировать push-токен один раз при входе на экран.
    LaunchedEffect(Unit) { viewModel.syncPushToken() }

    // The book starts on the selected date, converted to its epoch-day page number; for example
    // 1970-01-02 is page 1.
    val flip = rememberFlipState(selectedState.value.toEpochDay().toInt())
    val today = todayState.value.toEpochDay().toInt()

    // Перелистнуть на выбранный день, если анимация листания сейчас не идёт.
    val selected = selectedState.value
    // Keyed on the selected date. When the model selects another day from outside the book, the
    // book jumps there without animation. A flip in progress is never cut short, and when the
    // selection already equals the current page nothing happens.
    LaunchedEffect(selected) {
        val target = selectedState.value.toEpochDay().toInt()
        if (flip.current != target && !flip.isFlipping) flip.snapTo(target)
    }

    CoachMarkHost(
        shown = coachShown,
        onDone = viewModel::coachDone,
        modifier = modifier.fillMaxSize(),
    ) {
    // DashboardPages gets both the flip state and the view model, so page settles and page actions
    // report straight back to the model.
    DashboardPages(
        flip = flip,
        today = today,
        model = viewModel,
        onOpenFriends = onOpenFriends,
        onOpenFamily = onOpenFamily,
        onOpenFamilyMember = onOpenMember,
        onOpenCover = onOpenCover,
        onAddFood = onAddFood,
        pagesState = pagesState,
        onEditEntry = onEditEntry,
        tipState = tipState,
        stuckState = stuckState,
        bookmarksState = bookmarksState,
        )
    }

    val deleteDialog by deleteDialogState
    // The delete dialog exists only while the model exposes a non-null dialog state; confirm and
    // dismiss both go back to the model.
    deleteDialog?.let { state ->
        DeleteConfirmDialog(state = state, onConfirm = viewModel::confirmDelete, onDismiss = viewModel::dismissDelete)
    }

    // isToday is true only when the day captured for this composition equals today.
    repeatDialog?.let { state ->
        RepeatConfirmDialog(
            state = state,
            isToday = selected == todayState.value,
            onConfirm = viewModel::confirmRepeat,
            onDismiss = viewModel::dismissRepeat,
        )
    }
}

private val insightDayFormatter = DateTimeFormatter.ofPattern("d MMMM", Locale("ru"))

// Lays out the day pager, the family bookmarks and the floating actions.
// Pages are numbered by epoch day; today is the page of today.
@Composable
private fun DashboardPages(
    flip: FlipState,
    today: Int,
    model: DashboardViewModel,
    onOpenFriends: () -> Unit,
    onOpenFamily: () -> Unit,
    onOpenFamilyMember: (String, String) -> Unit,
    onOpenCover: () -> Unit,
    onAddFood: () -> Unit,
    pagesState: State<Map<LocalDate, DayPageState>>,
    onEditEntry: (LabelEditKey) -> Unit,
    tipState: State<Tip?>,
    stuckState: State<String?>,
    bookmarksState: State<List<FridgeMember>>,
) {
    // FlipBook fills the box first; the bookmarks and floating actions are declared after it so
    // they draw above the pages.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Pages after today are refused, so the book cannot flip past today. The predicate is
        // remembered per today and rebuilt only when today's page changes.
        FlipBook(
            state = flip,
            modifier = Modifier.fillMaxSize(),
            true,
            canFlipTo = remember(today) { { page: Int -> page <= today } },
            onSettled = { page ->
                model.onPageSettled(LocalDate.ofEpochDay(page.toLong()))
            },
        ) { page ->
            val pageDate = LocalDate.ofEpochDay(page.toLong())
            // A page with no entry in the map still renders, with a state holding only its date;
            // with no diary and no error it falls through to BlankPage.
            val state = pagesState.value[pageDate] ?: DayPageState(date = pageDate)
            // The tip is passed only to the page of today; other pages get null.
            val isToday = page == today
            // Keyed on the page date, so the action is built and invoked once each time a page for
            // that date enters composition, not on every recomposition.
            LaunchedEffect(pageDate) { EnsureDateAction(model, pageDate)() }
            PaperSurface(Modifier.fillMaxSize()) {
                // Only the settled current page carries the coach marks, never during a flip.
                // Flipping forward stops at today.
                DayPage(
                    page = state,
                    isToday = isToday,
                    isCurrent = page == flip.current && !flip.isFlipping,
                    tip = tipState.value.takeIf { isToday },
                    onTearTip = remember(model) { TearTipAction(model) },
                    stuck = stuckState.value,
                    onStuckPlayed = remember(model) { ConsumeStuckAction(model) },
                    onOpenCover = onOpenCover,
                    onPrevious = remember(flip, page) { { flip.flipTo(page - 1) } },
                    onNext = remember(page, today, flip) { { if (page < today) flip.flipTo(page + 1) } },
                    onToday = remember(flip, today) { { flip.flipTo(today) } },
                    onRefresh = remember(model, pageDate) { { model.refresh(date = pageDate) } },
                    onRetry = remember(model, pageDate) { { model.ensure(date = pageDate, force = true) } },
                    onRequireLogin = remember(model) { SignOutAction(model) },
                    onDeleteEntry = remember(model, pageDate) { { entry: DiaryEntry -> model.requestDelete(entry = entry, date = pageDate) } },
                    onEditEntry = onEditEntry,
                    onRepeatEntry = remember(model) { RequestRepeatAction(model) },
                    onPresetEntry = remember(model) { SaveAsPresetAction(model) },
                )
            }
        }

        // Bookmarks sit at the top-right corner of the book and open a family member's notebook by
        // user id and name.
        FamilyBookmarks(
            members = bookmarksState.value,
            onOpen = onOpenFamilyMember,
            modifier = Modifier.align(Alignment.TopEnd),
        )
        // The floating actions are anchored to the bottom centre; the list's large bottom padding
        // keeps the last label reachable above them.
        FloatingActions(
            onShelf = onOpenFriends,
            onFridge = onOpenFamily,
            onRecord = onAddFood,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}

// Top bar above the page body: the diary once loaded, otherwise the error, otherwise a blank placeholder.
@Composable
private fun DayPage(
    page: DayPageState,
    isToday: Boolean,
    isCurrent: Boolean,
    tip: Tip?,
    onTearTip: () -> Unit,
    stuck: String?,
    onStuckPlayed: (String) -> Unit,
    onOpenCover: () -> Unit,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onToday: () -> Unit,
    onRefresh: () -> Unit,
    onRetry: () -> Unit,
    onRequireLogin: () -> Unit,
    onDeleteEntry: (DiaryEntry) -> Unit,
    onEditEntry: (LabelEditKey) -> Unit,
    onRepeatEntry: (DiaryEntry, String) -> Unit,
    onPresetEntry: (DiaryEntry, String) -> Unit,
) {
    // The top bar stays fixed while the body below it takes all the remaining height through
    // weight(1f).
    Column(modifier = Modifier.fillMaxSize()) {
        // Only the current, settled page passes coach = true, so coach marks in the top bar attach
        // to one page at a time.
        DayTopBar(
            page.date,
            isToday,
            onOpenCover,
            onPrevious,
            onNext,
            onToday,
            coach = isCurrent,
        )
        Box(modifier = Modifier.weight(1f)) {
            val diary = page.diary
            // Order matters: a loaded diary wins even when an error is also set, and that error
            // then shows as the stale strip rather than replacing the page.
            when {
                diary != null -> DashboardContent(
                    diary,
                    isToday,
                    isCurrent,
                    tip,
                    onTearTip,
                    page.refreshing,
                    page.error,
                    onRefresh,
                    onDeleteEntry,
                    stuck,
                    onStuckPlayed,
                    onEditEntry,
                    onRepeatEntry,
                    onPresetEntry,
                )
                // This branch runs only when error is non-null and no diary is loaded, so a
                // full-page error box replaces the content.
                page.error != null -> ErrorBox(page.error!!, onRetry, onRequireLogin)
                else -> BlankPage()
            }
        }
    }
}

@Composable
private fun BlankPage() {
    // Shown while a page has neither a diary nor an error yet; it starts 48dp down from the top of
    // the body.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 48.dp),
        contentAlignment = Alignment.TopCenter,
    ) {
        Text("страница открывается…", style = TagliType.caption, color = TagliColors.inkSoft.copy(alpha = 0.6f))
    }
}

@Composable
private fun RepeatConfirmDialog(
    state: RepeatDialogState,
    isToday: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Both buttons are disabled while the repeat is in progress, and the confirm text changes to
    // show the work under way.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm, enabled = !state.inProgress) {
                Text(if (state.inProgress) "Вклеиваю…" else "Повторить")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = !state.inProgress) { Text("Отмена") }
        },
        title = { Text("Повторить сегодня?") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Calories are rounded to the nearest whole number; 249.6 kcal prints as 250.
                Text("${state.title} · ${state.entry.totals.caloriesKcal.roundToInt()} ккал")
                // The copy always lands on today; when another day is shown, say so.
                val intent = if (isToday) {
                    "Такая же этикетка вклеится в сегодняшний день с текущим временем."
                } else {
                    "Такая же этикетка вклеится в сегодняшний день, а не в этот."
                }
                Text(
                    intent,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // A failed repeat leaves the dialog open and shows the error text under the
                // explanation.
                state.error?.let {
                    Text(
                        it,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        },
    )
}

/**
 * Main dashboard content — a stateless `PullToRefreshBox` around the LazyColumn.
 *
 * The lazy list renders:
 *  1. Stale strip (when [staleError] is present)
 *  2. [PlateWithTip]
 *  3. [NoTargetsHint] (only when targets are missing)
 *  4. Empty hint / diary entries / [GestureHint]
 * Entries are numbered in eating order by [DiaryEntry.eatenAt] and shown newest first.
 *
 * @param diary the diary to show
 * @param isToday empty-state copy follows this flag
 * @param isCurrent on the current page the newest label is the coach target
 * @param tip the tip shown with the plate; null hides it
 * @param onTearTip fired when the tip is torn off
 * @param refreshing drives the pull-to-refresh indicator
 * @param staleError when non-null, [StaleStrip] shows at the top
 * @param onRefresh pull-to-refresh callback
 * @param onDeleteEntry deletes an entry
 * @param stuck clientEntryId (or id) of the label that was just stuck
 * @param onStuckPlayed fired once the stuck animation has played for a label
 * @param onEditEntry opens the label editor
 * @param onRepeatEntry repeats an entry
 * @param onPresetEntry saves an entry as a preset
 */
@Composable
private fun DashboardContent(
    diary: Diary,
    isToday: Boolean,
    isCurrent: Boolean,
    tip: Tip?,
    onTearTip: () -> Unit,
    refreshing: Boolean,
    staleError: DiaryError?,
    onRefresh: () -> Unit,
    onDeleteEntry: (DiaryEntry) -> Unit,
    stuck: String?,
    onStuckPlayed: (String) -> Unit,
    onEditEntry: (LabelEditKey) -> Unit,
    onRepeatEntry: (DiaryEntry, String) -> Unit,
    onPresetEntry: (DiaryEntry, String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Numbers follow eating order (oldest entry = #1); the list then shows the
    // newest entry first.
    val sortedEntries = remember(diary.entries) {
        // Sorting by eatenAt gives eating order. Entries with the same eatenAt keep their original
        // relative order, because sortedBy is stable.
        diary.entries.sortedBy { it.eatenAt }
    }
    // Each entry is paired with its 1-based position in eating order, then the list is reversed.
    // With entries eaten at 08:00, 13:00 and 19:00, the numbers are 1, 2 and 3, and the list shows
    // 3, 2, 1 from the top.
    val indexedEntries = remember(sortedEntries) {
        sortedEntries
            .mapIndexed { index, entry -> entry to (index + 1) }
            .asReversed()
    }

    PullToRefreshBox(
        isRefreshing = refreshing,
        onRefresh = onRefresh,
        modifier = modifier.fillMaxSize(),
    ) {
        // The 112dp bottom padding leaves room for the floating actions, so the last label can
        // scroll clear of them.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = 16.dp,
                top = 4.dp,
                end = 16.dp,
                bottom = 112.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            if (staleError != null) {
                item { StaleStrip(staleError) }
            }
            item {
                PlateWithTip(
                    diary = diary,
                    tip = tip,
                    onTearTip = onTearTip,
                )
            }
            // The no-targets hint appears only when the diary carries no targets; it sits between
            // the plate and the entries.
            if (diary.targets == null) {
                item { NoTargetsHint() }
            }
            if (indexedEntries.isEmpty()) {
                item { EmptyDayHint(isToday) }
            } else {
                // Lazy list keys must be unique, and they come from clientEntryId when present or
                // id otherwise. This keeps an item's state attached to its entry as the list
                // reorders.
                items(
                    indexedEntries,
                    key = { (entry, _) -> entry.clientEntryId ?: entry.id },
                ) { (entry, number) ->
                    // Newest entry sits at the top of the list; on the current page it carries
                    // the coach mark.
                    val isNow = isCurrent && entry == indexedEntries.first().first
                    // markStuck stores the clientEntryId, so the stuck label is matched on
                    // clientEntryId, falling back to id when it is null.
                    val isStuck = stuck != null && stuck == (entry.clientEntryId ?: entry.id)
                    // The delete and stuck-played callbacks are remembered per entry and per stuck
                    // value, so an item gets a new callback only when those inputs change.
                    LabelItem(
                        entry = entry,
                        number = number,
                        onDelete = remember(onDeleteEntry, entry) { DeleteEntryAction(onDeleteEntry, entry) },
                        justStuck = isStuck,
                        onStuckPlayed = remember(stuck, onStuckPlayed) { StuckPlayedAction(stuck, onStuckPlayed) },
                        onEdit = onEditEntry,
                        onRepeat = onRepeatEntry,
                        onPreset = onPresetEntry,
                        coach = isNow,
                    )
                }
                // The gesture hint follows only a non-empty list. An empty day ends with the
                // empty-day hint instead.
                item { GestureHint() }
            }
        }
    }
}

/**
 * Builds one label from a diary entry and its number. Every gesture code from the settings
 * resolves through handleLabelGesture, while the long-press menu and the accessibility actions
 * call the same callbacks directly.
 */
@Composable
fun LabelItem(entry: DiaryEntry, number: Int, onDelete: () -> Unit, justStuck: Boolean = false, onStuckPlayed: () -> Unit = {}, onEdit: (LabelEditKey) -> Unit = {}, onRepeat: (DiaryEntry, String) -> Unit = { _, _ -> }, onPreset: (DiaryEntry, String) -> Unit = { _, _ -> }, coach: Boolean = false) {
    val settings = LocalNotebookSettings.current
    val counting = settings.counting
    // The printed label data is rebuilt only when the entry, its number or the counting settings
    // change.
    val data = remember(entry, number, counting) {
        entry.toLabel(number, counting.numbers, counting.printNote, counting.printMass)
    }
    val neat = settings.look.labelLayout == "NEAT"
    // The tilt and horizontal offset are remembered per label id and layout mode, so a label keeps
    // the same scatter across recompositions.
    val (rotate, offsetX) = remember(data.id, neat) { labelScatter(data.id, neat) }
    val dishPlain = remember(entry) { entry.labelDescription() }
    val haptic = LocalHapticFeedback.current
    val context = LocalContext.current
    // Menu open state is shared by the gesture handler, which opens it on "MENU", and by the
    // dropdown, which closes it.
    val menuOpen = remember { mutableStateOf(false) }
    // Dish lines flattened to a single line of text
    val dishLine = data.dishLines.replace('\n', ' ')
    val openEditor = remember(entry, context, onEdit, data) {
        { openLabelEditor(entry, context, onEdit, data) }
    }
    // A gesture code from the settings runs its action; an unknown code does nothing.
    val onAction = remember(onRepeat, onDelete, entry, dishLine, openEditor, onPreset) {
        { action: String ->
            handleLabelGesture(onDelete, onRepeat, entry, dishLine, openEditor, onPreset, menuOpen, action)
        }
    }
    // The label card reads this state, so it always runs the latest onAction without taking a new
    // callback on each recomposition.
    val currentOnAction = rememberUpdatedState(onAction)
    val gestures = settings.gestures
    // Scale starts at 1, meaning normal size; it leaves 1 only during the stuck animation.
    val slap = remember { Animatable(1f) }
    // A freshly stuck label pops slightly larger and settles back
    LaunchedEffect(justStuck) {
        // The effect restarts whenever justStuck changes, but it animates only on the change to
        // true.
        if (!justStuck) return@LaunchedEffect
        // The label jumps to 104% size, then eases back to 100% over 180 ms.
        slap.snapTo(1.04f)
        slap.animateTo(1f, tween(180))
        // Reached only after the animation completes; if the item leaves composition first, the
        // effect is cancelled and this call never happens.
        onStuckPlayed()
    }
    // BoxWithConstraints exposes maxWidth, which LabelItemContent uses to size the label against
    // the available row width.
    BoxWithConstraints(Modifier.fillMaxWidth().padding(vertical = 3.dp), Alignment.Center) {
        LabelItemContent(
            gestures = gestures,
            swipeHandler = currentOnAction,
            edgeInset = offsetX.dp,
            counting = counting,
            isCoachTarget = coach,
            scale = slap,
            haptics = haptic,
            description = dishPlain,
            onEdit = openEditor,
            onRepeatToday = onRepeat,
            entry = entry,
            dishLine = dishLine,
            onSavePreset = onPreset,
            onDelete = onDelete,
            data = data,
            rotationDeg = rotate,
            menuOpen = menuOpen,
        )
    }
}

// Тап по этикетке: пока запись ещё в очереди, поправить её нельзя.
private fun openLabelEditor(
    entry: DiaryEntry,
    context: Context,
    onEdit: (LabelEditKey) -> Unit,
    data: LabelData,
) {
    // Pending entries cannot be edited yet, so a toast explains why and the editor is not opened.
    if (entry.pending) {
        Toast.makeText(
            context,
            "Этикетка ещё в очереди — поправить можно, когда уйдёт на сервер",
            Toast.LENGTH_SHORT,
        ).show()
    } else {
        // The editor key is built from the entry together with the time and number printed on the
        // label.
        onEdit(LabelEditKey.of(entry, data.time, data.number))
    }
}

// Код действия жеста из настроек → само действие; неизвестные коды игнорируются.
private fun handleLabelGesture(
    onDelete: () -> Unit,
    onRepeatToday: (DiaryEntry, String) -> Unit,
    entry: DiaryEntry,
    dishLine: String,
    onEdit: () -> Unit,
    onSavePreset: (DiaryEntry, String) -> Unit,
    menuOpen: MutableState<Boolean>,
    action: String,
) {
    // "NONE" and any other code matches no branch and does nothing. "MENU" only sets the shared
    // state, and the dropdown then opens on the next recomposition.
    when (action) {
        "PRESET" -> onSavePreset(entry, dishLine)
        "REPEAT" -> onRepeatToday(entry, dishLine)
        "EDIT" -> onEdit()
        "MENU" -> setMenuOpen(menuOpen, true)
        "DELETE" -> onDelete()
    }
}

/**
 * Lays out one label inside the swipe container. The same four actions are reachable by swipe,
 * double tap, long press, the dropdown and accessibility actions.
 */
@Composable
private fun BoxWithConstraintsScope.LabelItemContent(
    gestures: GestureSettings,
    swipeHandler: State<(String) -> Unit>,
    edgeInset: Dp,
    counting: CountingSettings,
    isCoachTarget: Boolean,
    scale: Animatable<Float, AnimationVector1D>,
    haptics: HapticFeedback,
    description: String,
    onEdit: () -> Unit,
    onRepeatToday: (DiaryEntry, String) -> Unit,
    entry: DiaryEntry,
    dishLine: String,
    onSavePreset: (DiaryEntry, String) -> Unit,
    onDelete: () -> Unit,
    data: LabelData,
    rotationDeg: Float,
    menuOpen: MutableState<Boolean>,
) {
    // Ширина этикетки — не больше 318dp и с запасом 4dp от края.
    val labelWidth = minOf(318.dp, maxWidth - 4.dp)
    // Each swipe reads the handler's current value at the moment it fires, so a handler replaced
    // after a recomposition is the one that runs.
    SwipeActions(
        gestures.swipeLeft,
        gestures.swipeRight,
        { currentSwipeHandler(swipeHandler)(gestures.swipeLeft) },
        { currentSwipeHandler(swipeHandler)(gestures.swipeRight) },
    ) {
        Box {
            // Numbers are printed unless the numbering setting is "NONE".
            val showNumbers = counting.numbers != "NONE"
            ThermalLabel(
                data,
                Modifier
                    .then(if (isCoachTarget) Modifier.coachTarget(CoachMark.LABEL) else Modifier)
                    .graphicsLayer {
                        // Scale is read inside the graphics layer block, so the stuck animation
                        // redraws only the layer instead of recomposing the label.
                        scaleX = scale.value
                        scaleY = scale.value
                    }
                    .pointerInput(gestures) {
                        // pointerInput is keyed on the gesture settings, so changing the
                        // double-tap or long-press code restarts detection with the new codes.
                        detectTapGestures(
                            onDoubleTap = { currentSwipeHandler(swipeHandler)(gestures.doubleTap) },
                            onLongPress = {
                                haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                                currentSwipeHandler(swipeHandler)(gestures.longPress)
                            },
                        )
                    }
                    .clearAndSetSemantics {
                        // The label's own semantics are cleared and replaced with one description
                        // plus custom actions, so accessibility services reach the same actions as
                        // the menu.
                        contentDescription = description
                        customActions = listOf(
                            CustomAccessibilityAction("Поправить") {
                                onEdit()
                                // Returning true tells the accessibility framework that the action
                                // was handled.
                                true
                            },
                            CustomAccessibilityAction("Повторить сегодня") {
                                onRepeatToday(entry, dishLine)
                                true
                            },
                            CustomAccessibilityAction("В заготовки") {
                                onSavePreset(entry, dishLine)
                                true
                            },
                            CustomAccessibilityAction("Удалить") {
                                onDelete()
                                true
                            },
                        )
                    },
                labelWidth,
                rotationDeg,
                edgeInset,
                showNumbers = showNumbers,
                showBarcode = counting.printBarcode,
            )
            // The stamps are drawn after the label, so they sit on top of it and follow its
            // scatter offset edgeInset. With edgeInset 4dp
            // the offset is −8dp horizontally and −8dp vertically.
            StampsOverlay(
                entry.stamps,
                data.id,
                Modifier
                    .align(Alignment.TopEnd)
                    .offset((-12).dp + edgeInset, (-8).dp),
            )
            // The menu is anchored inside the label's Box, so it opens next to the label;
            // dismissing it only clears the shared flag.
            DropdownMenu(
                expanded = isMenuOpen(menuOpen),
                onDismissRequest = { setMenuOpen(menuOpen, false) },
            ) {
                dropdownMenuContent(onEdit, onRepeatToday, entry, dishLine, onSavePreset, onDelete, menuOpen)
            }
        }
    }
}


// Reads the current swipe handler through its State.
private fun currentSwipeHandler(handler: State<(String) -> Unit>): (String) -> Unit = handler.value

/**
 * Reading .value during composition means the DropdownMenu recomposes whenever the flag changes.
 */
private fun isMenuOpen(menuOpen: MutableState<Boolean>): Boolean = menuOpen.value

private fun setMenuOpen(menuOpen: MutableState<Boolean>, open: Boolean) {
    menuOpen.value = open
}

// The label's menu; every item closes the menu before running its action.
@Composable
private fun dropdownMenuContent(
    onEdit: () -> Unit,
    onRepeatToday: (DiaryEntry, String) -> Unit,
    entry: DiaryEntry,
    dishLine: String,
    onSavePreset: (DiaryEntry, String) -> Unit,
    onDelete: () -> Unit,
    menuOpen: MutableState<Boolean>,
) {
    // Each item closes the menu before running its action, so the menu is already gone when an
    // editor or dialog opens.
    DropdownMenuItem(text = { Text("Поправить") }, onClick = { setMenuOpen(menuOpen, false); onEdit() })
    DropdownMenuItem(text = { Text("Повторить сегодня") }, onClick = { setMenuOpen(menuOpen, false); onRepeatToday(entry, dishLine) })
    DropdownMenuItem(text = { Text("В заготовки") }, onClick = { setMenuOpen(menuOpen, false); onSavePreset(entry, dishLine) })
    DropdownMenuItem(text = { Text("Удалить") }, onClick = { setMenuOpen(menuOpen, false); onDelete() })
}

// SwipeActions draws the swipe hints for the left and right gesture actions
// behind the content and handles the horizontal drag.
@Composable
private fun SwipeActions(
    leftAction: String,
    rightAction: String,
    onLeft: () -> Unit,
    onRight: () -> Unit,
    content: @Composable () -> Unit
) {
    val density = LocalDensity.current
    // A drag past 96dp fires an action when released; the content itself can never move further
    // than 140dp.
    val threshold = with(density) { 96.dp.toPx() }
    val maxDrag = with(density) { 140.dp.toPx() }
    // The horizontal offset in pixels is shared by the content and both hint rows; 0 means at
    // rest.
    val offset = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    val haptics = LocalHapticFeedback.current
    // The drag detector is keyed only on the enabled flags, so these updated states make it call
    // the latest callbacks without restarting gesture detection.
    val left by rememberUpdatedState(onLeft)
    val right by rememberUpdatedState(onRight)
    val leftEnabled = leftAction != "NONE"
    val rightEnabled = rightAction != "NONE"
    // A disabled direction clamps that side to 0. With the left action set to "NONE", the content
    // cannot move left at all.
    val minOffset = if (leftEnabled) -maxDrag else 0f
    val maxOffset = if (rightEnabled) maxDrag else 0f

    Box(contentAlignment = Alignment.Center) {
        // The right action's hint sits at the start edge and is revealed as the content is dragged
        // to the right.
        if (rightEnabled) {
            Row(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .graphicsLayer { swipeStartLayer(offset, threshold, this) },
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                TagliIcon(gestureIcon(rightAction), contentDescription = null, tint = TagliColors.inkSoft)
                Text(
                    GestureAction.label(rightAction).lowercase(),
                    color = TagliColors.inkSoft,
                    style = TagliType.labelSmall
                )
            }
        }

        // The left action's hint sits at the end edge, revealed as the content moves left.
        if (leftEnabled) {
            Row(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .graphicsLayer { swipeEndLayer(offset, threshold, this) },
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                TagliIcon(gestureIcon(leftAction), contentDescription = null, tint = TagliColors.inkSoft)
                Text(
                    GestureAction.label(leftAction).lowercase(),
                    color = TagliColors.inkSoft,
                    style = TagliType.labelSmall
                )
            }
        }

        // The content is drawn after the hints, so it covers them until the drag moves it aside.
        Box(
            modifier = Modifier
                .offset { swipeOffset(offset, this) }
                .pointerInput(leftEnabled, rightEnabled) {
                    // With both directions disabled, no drag detector is installed and the drag
                    // stays free for the parent.
                    if (!leftEnabled && !rightEnabled) return@pointerInput
                    detectHorizontalDragGestures(
                        onHorizontalDrag = { change, dragAmount ->
                            change.consume()
                            scope.launch {
                                // Each drag delta is added to the offset and clamped. At maxDrag
                                // 280px, an offset of 270 plus a 30px drag becomes 280.
                                offset.snapTo((offset.value + dragAmount).coerceIn(minOffset, maxOffset))
                            }
                        },
                        onDragEnd = {
                            val x = offset.value
                            scope.launch { offset.animateTo(0f, spring(dampingRatio = Spring.DampingRatioMediumBouncy)) }
                            when {
                                // The offset is read before the spring-back starts, so the release
                                // position decides the action. A release at -200px with a 192px
                                // threshold runs the left action; at -150px nothing runs.
                                x <= -threshold -> {
                                    haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                                    left()
                                }
                                x >= threshold -> {
                                    haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                                    right()
                                }
                            }
                        },
                        onDragCancel = {
                            scope.launch { offset.animateTo(0f, spring(dampingRatio = Spring.DampingRatioMediumBouncy)) }
                        }
                    )
                },
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}

// Fades in the start-side hint while the content is dragged to the right.
private fun swipeStartLayer(offset: Animatable<Float, AnimationVector1D>, threshold: Float, layer: GraphicsLayerScope) = layer.apply {
    // Alpha grows linearly up to the threshold. Half the threshold gives alpha 0.5 and scale 1.04,
    // and the full threshold gives alpha 1 and scale 1.08.
    alpha = (offset.value / threshold).coerceIn(0f, 1f)
    scaleX = 1f + (alpha * 0.08f)
    scaleY = 1f + (alpha * 0.08f)
}

// Fades in the end-side hint while the content is dragged to the left.
private fun swipeEndLayer(offset: Animatable<Float, AnimationVector1D>, threshold: Float, layer: GraphicsLayerScope) = layer.apply {
    // Mirrors the start-side layer, with the offset negated because dragging left makes it
    // negative.
    alpha = (-offset.value / threshold).coerceIn(0f, 1f)
    scaleX = 1f + (alpha * 0.08f)
    scaleY = 1f + (alpha * 0.08f)
}

/**
 * The float offset is rounded to whole pixels, and the vertical offset is always 0.
 */
private fun swipeOffset(offset: Animatable<Float, AnimationVector1D>, density: Density): IntOffset =
    IntOffset(offset.value.roundToInt(), 0)

@Composable
private fun deleteConfirmButton(state: DeleteDialogState, onClick: () -> Unit) {
    // Disabled while the delete is in progress, so a second tap cannot send another request.
    TextButton(
        onClick = onClick,
        enabled = !state.inProgress,
    ) {
        Text(if (state.inProgress) "Удаление…" else "Удалить")
    }
}

@Composable
private fun deleteCancelButton(state: DeleteDialogState, onClick: () -> Unit) {
    TextButton(
        onClick = onClick,
        enabled = !state.inProgress,
    ) {
        Text("Отмена")
    }
}

@Composable
internal fun GestureHint() {
    // Shown after the last label, and only when the day has at least one entry.
    Text(
        text = "Жесты этикетки настраиваются на форзаце. Зажми этикетку — все действия",
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp),
        color = TagliColors.inkSoft,
        textAlign = TextAlign.Center,
        style = TagliType.caption,
    )
}

@Composable
internal fun NoTargetsHint() {
    // A card with a hint to fill in the profile so that calorie and macro targets appear.
    TagliCard(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = "Норма ещё не рассчитана. Заполни профиль — и появятся цели по калориям и БЖУ.",
            color = TagliColors.inkSoft,
            style = TagliType.bodySmall,
        )
    }
}

@Composable
private fun EmptyDayHint(isToday: Boolean) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // Dashed muted-border box, radius 12.
                val strokePx = 1.5.dp.toPx()
                // The rectangle is inset by half the stroke width on each side so the whole stroke
                // stays inside the box. A 3px stroke starts at 1.5px and is 3px narrower and
                // shorter than the box.
                drawRoundRect(
                    color = TagliColors.inkMuted,
                    topLeft = Offset(strokePx / 2f, strokePx / 2f),
                    size = Size(size.width - strokePx, size.height - strokePx),
                    cornerRadius = CornerRadius(12.dp.toPx()),
                    style = Stroke(
                        width = strokePx,
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(6.dp.toPx(), 4.dp.toPx())),
                    ),
                )
            }
            .padding(horizontal = 16.dp, vertical = 28.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Today's empty page says the first label will appear after breakfast; any other empty day
        // just says it has no labels.
        Text(
            text = if (isToday) {
                "Первая этикетка появится после завтрака"
            } else {
                "В этот день этикеток нет"
            },
            color = TagliColors.inkSoft,
            textAlign = TextAlign.Center,
            style = TagliType.bodySmall,
        )
    }
}

/** A stale-data failure on a screen still showing data: a warning-text strip. */
@Composable
private fun StaleStrip(error: DiaryError) {
    // The when is an expression, so it must cover every DiaryError case; each message says a saved
    // page is shown.
    val text = when (error) {
        DiaryError.Unauthorized -> "Сессия истекла. Это сохранённая страница."
        is DiaryError.RateLimited -> "Слишком часто. Это сохранённая страница."
        DiaryError.Network -> "Не обновилось — нет связи. Это сохранённая страница."
        is DiaryError.Server -> "Сервер не ответил. Это сохранённая страница."
    }
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 2.dp),
        color = TagliColors.warnText,
        textAlign = TextAlign.Center,
        style = TagliType.caption,
    )
}

@Composable
private fun ErrorBox(
    error: DiaryError,
    onRetry: () -> Unit,
    onRequireLogin: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Fills the page body and centres the message with one action button under it.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The rate-limit text includes the server's wait time when given; retryAfterSeconds of
            // 30 reads "through 30 s", and null falls back to "try later".
            val msg = when (error) {
                DiaryError.Network -> networkErrorText()
                DiaryError.Unauthorized -> "Сессия истекла"
                is DiaryError.RateLimited -> error.retryAfterSeconds
                    ?.let { "Слишком часто. Повтори через $it с" }
                    ?: "Слишком часто. Попробуй позже"
                is DiaryError.Server -> serverErrorText(error.code)
            }
            Text(
                text = msg,
                style = MaterialTheme.typography.bodyLarge,
            )
            // An expired session leads to login, any other error offers a retry
            when (error) {
                is DiaryError.Unauthorized -> TagliButton(
                    onClick = onRequireLogin,
                ) {
                    Text("Войти заново")
                }
                else -> TagliButton(
                    onClick = onRetry,
                ) {
                    Text("Повторить")
                }
            }
        }
    }
}

/**
 * A null meal type maps to a generic meal label; every MealType value has its own name.
 */
fun mealLabel(type: MealType?): String =
    when (type) {
        null -> "Приём пищи"
        MealType.BREAKFAST -> "Завтрак"
        MealType.LUNCH -> "Обед"
        MealType.DINNER -> "Ужин"
        MealType.SNACK -> "Перекус"
    }

// Draws the family bookmark tabs, the overflow tab for longer lists, and the menu that opens from it.
@Composable
private fun FamilyBookmarks(
    members: List<FridgeMember>,
    onOpen: (userId: String, name: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // No members means no bookmark column at all.
    if (members.isEmpty()) return
    // Лимит реальных таб = 4. Если всего больше 4 — показываем первые 3
    // и ОДНУ специальную таб «ещё». Если всего ≤ 4 — выводим все подряд.
    val showOverflow = members.size > 4
    // Six members give three tabs plus the "ещё" tab, with the other three in its menu; four
    // members give four tabs and no overflow.
    val visible = if (showOverflow) members.take(3) else members
    val overflow = if (showOverflow) members.drop(3) else emptyList()
    // Menu open state is local to the bookmarks and is lost when they leave composition.
    var showMore by remember { mutableStateOf(false) }

    // The 72dp top padding starts the tabs below the top of the page.
    Column(
        modifier = modifier.padding(top = 72.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        visible.forEach { m ->
            val name = m.displayName ?: "Без имени"
            // The colour index is clamped to the palette. With six colours, -1 maps to colour 0
            // and 9 maps to colour 5.
            val color = TagliColors.tabFamily[m.bookmarkColor.coerceIn(0, TagliColors.tabFamily.lastIndex)]
            // Members without a display name fall back to "Без имени", and that same name is
            // passed to onOpen.
            val onClick = remember(onOpen, m, name) { { onOpen(m.userId, name) } }
            BookmarkTab(text = name, color = color, onClick = onClick)
        }
        if (showOverflow) {
            Box {
                val onMoreClick = remember { { showMore = true } }
                BookmarkTab(text = "ещё", color = TagliColors.inkSoftFixed, onClick = onMoreClick)
                DropdownMenu(
                    expanded = showMore,
                    onDismissRequest = { showMore = false },
                ) {
                    overflow.forEach { m ->
                        val name = m.displayName ?: "Без имени"
                        val onClickItem = remember(onOpen, m, name) {
                            {
                                // The menu closes before the notebook opens, so it is not left
                                // expanded behind the next screen.
                                showMore = false
                                onOpen(m.userId, name)
                            }
                        }
                        DropdownMenuItem(
                            text = { Text(name) },
                            onClick = onClickItem,
                        )
                    }
                }
            }
        }
    }
}

@Composable

private fun BookmarkTab(

    text: String,

    color: Color,

    onClick: () -> Unit,

) {

    // The tab shape is created once and reused by the clip and the background.
    val tabShape = remember { BookmarkTabShape() }

    // Clipping before clickable keeps the ripple inside the tab shape. The click label names the
    // member for accessibility services.
    Box(

        modifier = Modifier

            .size(width = 70.dp, height = 36.dp)

            .clip(tabShape)

            .background(color = color, shape = tabShape)

            .clickable(

                role = Role.Button,

                onClickLabel = "Открыть блокнот: $text",

                onClick = onClick,

            )

            .padding(start = 16.dp, end = 6.dp),

        contentAlignment = Alignment.CenterStart,

    ) {

        // Long names are cut to one line with an ellipsis to fit the fixed 70dp tab.
        Text(

            text = text,

            style = TagliType.bookmarkTab,

            color = TagliColors.white,

            maxLines = 1,

            overflow = TextOverflow.Ellipsis,

        )

    }

}

@Composable
private fun PlateWithTip(diary: Diary, tip: Tip?, onTearTip: () -> Unit) {
    // The plate always renders; the tip note is laid over it only when a tip is given.
    BoxWithConstraints(modifier = Modifier.fillMaxWidth().zIndex(1f)) {
        PlateSection(diary = diary)
        if (tip != null) {
            // Vertical anchor of the note, scaled from a 390 dp wide layout.
            val anchorDp = maxWidth * 170f / 390f
            val density = LocalDensity.current
            val anchorPx = with(density) { anchorDp.toPx() }
            // Starts at 0, so the first frame places the note's top at the anchor; once measured,
            // the note is re-centred.
            var stickyHeightPx by remember { mutableIntStateOf(value = 0) }
            // Keyed on the tip id, so a new tip gets a fresh StickyNote and its internal state
            // does not carry over from the previous tip.
            key(tip.id) {
                StickyNote(
                    tip = tip,
                    onTear = onTearTip,
                    modifier = Modifier
                        .align(alignment = Alignment.TopCenter)
                        .offset {
                            // Centre the note on the anchor, but never above the top edge.
                            IntOffset(
                                x = 0,
                                y = (anchorPx - stickyHeightPx / 2f).roundToInt().coerceAtLeast(0),
                            )
                        }
                        .onSizeChanged { size ->
                            stickyHeightPx = size.height
                        }
                        .coachTarget(CoachMark.STICKY),
                )
            }
        }
    }
}

@Composable
private fun DeleteConfirmDialog(
    state: DeleteDialogState,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The dialog content comes entirely from the model's delete state; confirm and dismiss are
    // routed back to the model.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { deleteConfirmButton(state, onConfirm) },
        dismissButton = { deleteCancelButton(state, onDismiss) },
        title = {
            Text(text = "Удалить запись?")
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The header combines the meal name, or the generic label for a null type, with
                // the entry's calories.
                Text(text = "${mealLabel(state.mealType)} · ${state.caloriesKcal} ккал")
                Text(
                    text = "Запись исчезнет из дневника, калории пересчитаются. Отменить это действие нельзя.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                val error = state.error
                // An error is shown in place under the warning, so the user can retry or cancel
                // from the same dialog.
                if (error != null) {
                    Text(
                        text = when (error) {
                            DeleteEntryError.Network -> networkErrorText()
                            DeleteEntryError.Unauthorized -> "Сессия истекла, нужно войти заново"
                            is DeleteEntryError.Server -> serverErrorText(error.code)
                        },
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.error,
                    )
                }
            }
        },
    )
}

/**
 * Maps a gesture code to its hint icon. Any code not listed, including "MENU", gets the long-press
 * icon.
 */
private fun gestureIcon(action: String): Int = when (action) {
    "EDIT" -> R.drawable.ic_edit
    "REPEAT" -> R.drawable.ic_repeat
    "PRESET" -> R.drawable.ic_stamp
    "DELETE" -> R.drawable.ic_trash
    else -> R.drawable.ic_long_press
}
