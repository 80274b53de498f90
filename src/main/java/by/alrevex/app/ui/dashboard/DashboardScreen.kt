package by.alrevex.app.ui.dashboard

import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import by.alrevex.app.ui.capture.LabelEditKey
import by.alrevex.app.ui.coach.CoachMarkHost
import by.alrevex.app.ui.components.rememberFlipState
import java.time.format.DateTimeFormatter
import java.util.Locale

@Composable
fun DashboardScreen(
    onAddFood: () -> Unit,
    onEditEntry: (LabelEditKey) -> Unit,
    onOpenFriends: () -> Unit,
    onOpenFamily: () -> Unit,
    onOpenCover: () -> Unit,
    modifier: Modifier = Modifier,
    onOpenMember: (familyId: String, memberId: String) -> Unit = { _, _ -> },
    viewModel: DashboardViewModel = hiltViewModel(),
) {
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
    // Keyed on the message so each new non-null value shows once; consuming it afterwards stops
    // the same toast from reappearing when the effect restarts.
    LaunchedEffect(message) {
        val m = message
        if (m != null) {
            Toast.makeText(context, m, Toast.LENGTH_SHORT).show()
            viewModel.consumeMessage()
        }
    }

    // Синхронизировать push-токен один раз при входе на экран.
    LaunchedEffect(Unit) { viewModel.syncPushToken() }

    // Pages are addressed by epoch day as Int, so adjacent days differ by exactly 1; the selected
    // day only seeds the initial page.
    val flip = rememberFlipState(selectedState.value.toEpochDay().toInt())
    // Same epoch-day Int units as the flip pages, so pages can be compared with today directly.
    val today = todayState.value.toEpochDay().toInt()

    // Перелистнуть на выбранный день, если анимация листания сейчас не идёт.
    val selected = selectedState.value
    // Reads the latest selected value at launch. The snap is skipped while a flip animation runs
    // so that a user swipe is not cut short, and skipped when the page already matches.
    LaunchedEffect(selected) {
        val target = selectedState.value.toEpochDay().toInt()
        if (flip.current != target && !flip.isFlipping) flip.snapTo(target)
    }

    CoachMarkHost(
        shown = coachShown,
        onDone = viewModel::coachDone,
        modifier = modifier.fillMaxSize(),
    ) {
    DashboardPages(
        flip = flip,
        today = today,
        onDeltaDays = viewModel::move,
        onOpenFriends = onOpenFriends,
        onOpenFamily = onOpenFamily,
        onOpenFamilyMember = onOpenMember,
        onOpenCover = onOpenCover,
        onAddFood = onAddFood,
        pagesState = pagesState,
        todayState = todayState,
        onEditEntry = onEditEntry,
        resolveFood = viewModel::resolveFood,
        tipState = tipState,
        showBg = viewModel.showBg,
        onBgOpened = viewModel::bgOpened,
        resolveMediaFile = viewModel::resolveMediaFile,
        resolveMeal = viewModel::resolveMeal,
        onSaveMeal = viewModel::saveMeal,
        stuckState = stuckState,
        onSendDiagnostics = viewModel::sendDiagnostics,
        onResetDayBoundary = viewModel::resetDayBoundary,
        repeatDialog = viewModel.repeatDialog.collectAsStateWithLifecycle(),
        onRepeatRequest = viewModel::repeatRequest,
        onRepeatPickDay = viewModel::repeatPickDay,
        onRepeatToggle = viewModel::repeatToggle,
        onRepeatEditTime = viewModel::repeatEditTime,
        onRepeatCommit = viewModel::repeatCommit,
        onRepeatMeth = viewModel::repeatMeth,
        onRepeatReuseKcal = viewModel::repeatReuseKcal,
        onRepeatDismiss = viewModel::dismissRepeat,
        onRepeatAddAll = viewModel::repeatAddAll,
        bookmarksState = bookmarksState,
        onAddBookmark = viewModel::addBookmark,
        onRemoveBookmark = viewModel::removeBookmark,
        )
    }

    // Shown only while the view model holds a pending delete state; null hides the dialog.
    val deleteDialog by deleteDialogState
    deleteDialog?.let { state ->
        DeleteConfirmDialog(state = state, onConfirm = viewModel::confirmDelete, onDismiss = viewModel::dismissDelete)
    }

    // sameDay is true only when the day captured for this composition equals today.
    repeatDialog?.let { state ->
        RepeatConfirmDialog(
            state = state,
            sameDay = selected == todayState.value,
            onConfirm = viewModel::confirmRepeat,
            onDismiss = viewModel::dismissRepeat,
        )
    }
}

private val insightDayFormatter = DateTimeFormatter.ofPattern("d MMMM", Locale("ru"))
