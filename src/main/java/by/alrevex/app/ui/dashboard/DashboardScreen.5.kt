package by.alrevex.app.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import by.alrevex.app.domain.diary.Diary
import by.alrevex.app.domain.diary.DiaryEntry
import by.alrevex.app.domain.diary.DiaryError
import by.alrevex.app.domain.tip.Tip
import by.alrevex.app.ui.capture.LabelEditKey

/**
 * Main dashboard content — a stateless `PullToRefreshBox` around the LazyColumn.
 *
 * The lazy list renders:
 *  1. Stale strip (when [staleError] is present)
 *  2. [PlateWithTip]
 *  3. [TargetsPrompt] (only when targets are missing)
 *  4. Empty hint / diary entries / footer
 * Entries are numbered in eating order by [DiaryEntry.eatenAt] and shown newest first.
 *
 * @param diary the diary to show
 * @param isToday empty-state copy follows this flag
 * @param isCurrent forwarded to the entry rows
 * @param tip the tip shown with the plate; null hides it
 * @param onTearTip fired when the tip is torn off
 * @param refreshing drives the pull-to-refresh indicator
 * @param staleError when non-null, [StaleStrip] shows at the top
 * @param onRefresh pull-to-refresh callback
 * @param onDeleteEntry deletes an entry
 * @param stuck id of the entry whose glow should play
 * @param onStuckPlayed fired once the glow has played for an entry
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
        // sortedBy is stable, so entries with the same eatenAt keep their order from diary.entries
        // and get consecutive numbers in that order.
        diary.entries.sortedBy { it.eatenAt }
    }
    val indexedEntries = remember(sortedEntries) {
        // Numbers are assigned before reversing, so the oldest entry keeps #1 and the newest gets
        // the highest number. With entries eaten at breakfast, lunch and dinner, the list shows
        // dinner #3, then lunch #2, then breakfast #1. asReversed gives a reversed view rather
        // than a copy.
        sortedEntries
            .mapIndexed { index, entry -> entry to (index + 1) }
            .asReversed()
    }

    PullToRefreshBox(
        isRefreshing = refreshing,
        onRefresh = onRefresh,
        modifier = modifier.fillMaxSize(),
    ) {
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
            if (diary.targets == null) {
                item { TargetsPrompt() }
            }
            if (indexedEntries.isEmpty()) {
                item { EmptyDayHint(isToday) }
            } else {
                // Keys must be unique across the list, since LazyColumn throws on a duplicate key.
                // clientEntryId is preferred and id is used only when it is null.
                items(
                    indexedEntries,
                    key = { (entry, _) -> entry.clientEntryId ?: entry.id },
                ) { (entry, number) ->
                    val index = indexedEntries.indexOfFirst { it.first == entry }
                    // Newest entry sits at the top of the list.
                    val isLatest = index == 0
                    // The glow matches on id only, not clientEntryId, and onPlayedOnce reports
                    // that same id back.
                    val playing = stuck != null && entry.id == stuck
                    Box(
                        modifier = Modifier
                            .testTag(DashboardTags.ENTRY_ROW)
                            .animateItem(
                                fadeInSpec = calmSpring(),
                                placementSpec = calmSpring(),
                                fadeOutSpec = calmSpring(),
                            ),
                    ) {
                        AnimatedGlowBorder(
                            enabled = playing,
                            cornerRadius = 20.dp,
                            modifier = Modifier.fillMaxWidth(),
                            onPlayedOnce = { onStuckPlayed(entry.id) },
                        ) {
                            // Because the list is newest first, index + 1 is the entry eaten just
                            // before this one, and it is null for the oldest. The last pulse is
                            // suppressed while the glow plays, so the two never run at the same
                            // time.
                            DiaryEntryRow(
                                entry = entry,
                                number = number,
                                modifier = Modifier.fillMaxWidth(),
                                isLastPulse = isCurrent && isLatest && !playing,
                                nextEntry = indexedEntries.getOrNull(index + 1)?.first,
                                onDelete = { onDeleteEntry(entry) },
                                onEdit = onEditEntry,
                                onRepeat = { label -> onRepeatEntry(entry, label) },
                                onPreset = { label -> onPresetEntry(entry, label) },
                            )
                        }
                    }
                }
                // The footer follows only a non-empty list. An empty day ends with the hint
                // instead.
                item { DashboardFooter() }
            }
        }
    }
}
