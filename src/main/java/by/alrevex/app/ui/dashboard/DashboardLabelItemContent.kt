/*
 * Renders one numbered diary entry row from index-based list content. It reads the entry and
 * ordinal from items, works out the coach and stuck-label flags, and wraps the delete and stuck
 * callbacks in remembered action objects before passing everything to LabelItem.
 */
package by.alrevex.app.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import by.alrevex.app.domain.diary.DiaryEntry
import by.alrevex.app.ui.capture.LabelEditKey

private class DashboardLabelItemContent(
    private val items: List<Pair<DiaryEntry, Int>>,
    private val isCurrent: Boolean,
    private val numbered: List<Pair<DiaryEntry, Int>>,
    private val stuck: String?,
    private val onDeleteEntry: (DiaryEntry) -> Unit,
    private val onStuckPlayed: (String) -> Unit,
    private val onEditEntry: (LabelEditKey) -> Unit,
    private val onRepeatEntry: (DiaryEntry, String) -> Unit,
    private val onPresetEntry: (DiaryEntry, String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val (entry, ordinal) = items[index]
        // numbered.first() is only evaluated when isCurrent is true, and it throws if numbered is
        // empty then.
        val nowLine = isCurrent && entry == numbered.first().first
        // The stuck marker is matched against clientEntryId, falling back to id when clientEntryId
        // is null.
        val isStuckLabel = stuck != null && stuck == (entry.clientEntryId ?: entry.id)
        val onDelete = remember(onDeleteEntry, entry) { DeleteEntryAction(onDeleteEntry, entry) }
        // Keying remember on stuck and the callback rebuilds the action whenever the stuck value
        // changes, so it never reports a stale id.
        val onPlayStuck = remember(stuck, onStuckPlayed) { StuckPlayedAction(stuck, onStuckPlayed) }
        LabelItem(
            entry = entry,
            number = ordinal,
            onDelete = onDelete,
            justStuck = isStuckLabel,
            onStuckPlayed = onPlayStuck,
            onEdit = onEditEntry,
            onRepeat = onRepeatEntry,
            onPreset = onPresetEntry,
            coach = nowLine,
        )
    }
}
