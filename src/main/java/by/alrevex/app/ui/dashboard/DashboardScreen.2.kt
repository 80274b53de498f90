package by.alrevex.app.ui.dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import by.alrevex.app.domain.diary.DiaryEntry
import by.alrevex.app.domain.tip.Tip
import by.alrevex.app.ui.components.FlipBook
import by.alrevex.app.ui.components.FlipState
import by.alrevex.app.ui.theme.PaperSurface
import java.time.LocalDate

// Lays out the day pager, the family bookmarks and the floating actions.
// Pages are numbered by epoch day; lastPage is the page of today.
@Composable
private fun DashboardContent(
    flipState: FlipState,
    lastPage: Int,
    model: DashboardViewModel,
    dayPages: Map<LocalDate, DayPageState>,
    selectedDate: LocalDate,
    tip: Tip?,
    tipText: String?,
    familyMembers: List<FridgeMember>,
    onFamilyBookmarkClick: (memberId: String, name: String) -> Unit = { _, _ -> },
    onTapContentArea: () -> Unit,
    onEntryClick: (DiaryEntry) -> Unit,
    onCreateAction: () -> Unit,
    onCameraAction: () -> Unit,
    onTtsAction: () -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Pages after lastPage are hidden, so the book cannot flip past today. The predicate is
        // remembered per lastPage and rebuilt only when today's page changes.
        FlipBook(
            state = flipState,
            modifier = Modifier.fillMaxSize(),
            true,
            isPageVisible = remember(lastPage) { { page -> page <= lastPage } },
            onPageSettled = { page ->
                model.onPageSettled(LocalDate.ofEpochDay(page.toLong()))
            },
        ) { page ->
            val pageDate = LocalDate.ofEpochDay(page.toLong())
            // Until the page's date has loaded, an empty state for that date is shown so the page
            // can still render.
            val state = dayPages[pageDate] ?: DayPageState(date = pageDate)
            // Tip and tip text are passed only to the page of selectedDate; other pages get null.
            val isToday = pageDate == selectedDate
            // Keyed by date, so ensure runs once when a page enters composition, not on every
            // recomposition. Retry passes force = true instead.
            LaunchedEffect(pageDate) { model.ensure(date = pageDate) }
            PaperSurface(Modifier.fillMaxSize()) {
                // Content takes input only on the settled current page, never during a flip.
                // Flipping forward stops at lastPage.
                DayPage(
                    state = state,
                    isToday = isToday,
                    isContentInteractive = page == flipState.current && !flipState.isFlipping,
                    tip = tip.takeIf { isToday },
                    onTipClick = remember(model) { model::onCalmTipClick },
                    tipText = tipText.takeIf { isToday },
                    onDismissTip = remember(model) { model::onDismissAiTip },
                    onTapContentArea = onTapContentArea,
                    onFlipPrev = remember(flipState, page) { { flipState.flipTo(page - 1) } },
                    onFlipNext = remember(page, lastPage, flipState) { { if (page < lastPage) flipState.flipTo(page + 1) } },
                    onFlipToToday = remember(flipState, lastPage) { { flipState.flipTo(lastPage) } },
                    onRetrySnapshot = remember(model, pageDate) { { model.refresh(date = pageDate) } },
                    onRetryHistory = remember(model, pageDate) { { model.ensure(date = pageDate, force = true) } },
                    onUndoDelete = remember(model) { model::undoDelete },
                    onDeleteRequest = remember(model, pageDate) { { entry -> model.requestDelete(entry = entry, date = pageDate) } },
                    onEntryClick = onEntryClick,
                    onReceiptItemClick = remember(model) { model::onReceiptItemClick },
                    onDeactivateItems = remember(model) { model::onDeactivateReceiptItems },
                )
            }
        }

        // Declared after FlipBook, so bookmarks and actions draw above the pages.
        FamilyBookmarks(
            members = familyMembers,
            onMemberClick = onFamilyBookmarkClick,
            modifier = Modifier.align(Alignment.TopEnd),
        )
        FloatingActions(
            onTtsClick = onTtsAction,
            onCameraClick = onCameraAction,
            onWeightClick = onCreateAction,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}
