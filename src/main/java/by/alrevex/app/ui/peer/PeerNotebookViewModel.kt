/*
 * Keeps a contact's diary as one page per day in a single StateFlow of UI state, loaded through
 * the notebook repository. `start` must come first: its load with a null date asks for the current
 * day, and the diary that comes back sets `today`. Until then `ensure` does nothing. Every load
 * shows a cached diary before asking the repository, and `accept` merges each result into the
 * pages by the diary's own date. `stamp` changes the local page at once and then sends the change.
 */
package by.alrevex.app.ui.peer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.alrevex.app.data.notebook.NotebookRepository
import by.alrevex.app.domain.notebook.Outcome
import by.alrevex.app.domain.notebook.PeerDiary
import by.alrevex.app.domain.notebook.PeerKind
import by.alrevex.app.domain.notebook.StampCount
import by.alrevex.app.domain.notebook.StampKind
import java.time.LocalDate
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * A contact's diary, paged by day over the last [WINDOW_DAYS] days.
 * Cached pages are shown first and refreshed from the repository when stale.
 */
@HiltViewModel
class PeerNotebookViewModel @Inject constructor(
    private val notebook: NotebookRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(PeerNotebookUiState())
    val state: StateFlow<PeerNotebookUiState> = _state.asStateFlow()

    private var kind: PeerKind = PeerKind.FRIEND
    private var userId: String = ""
    /**
     * Only the first `start` call counts, so `kind` and `userId` stay fixed for the life of this
     * view model.
     */
    private var started = false

    fun start(kind: PeerKind, userId: String) {
        if (started) return
        started = true
        this.kind = kind
        this.userId = userId
        viewModelScope.launch { load(null) }
    }

    fun ensure(date: LocalDate) {
        val current = _state.value
        if (!current.todayKnown) return
        // With `WINDOW_DAYS` at 30, the days from today back to today minus 30 can load, 31 days
        // in all.
        if (date > current.today || date < current.today.minusDays(WINDOW_DAYS)) return
        val page = current.pages[date]
        // A day that already has a diary, or is already loading, is not requested again.
        if (page?.diary == null && page?.loading != true) {
            viewModelScope.launch { load(date) }
        }
        val prev = date.minusDays(1)
        // The previous day is prefetched only when it has no page entry at all, not even an error
        // or loading one.
        if (prev >= current.today.minusDays(WINDOW_DAYS) && current.pages[prev] == null) {
            viewModelScope.launch { load(prev) }
        }
    }

    fun retry(date: LocalDate) {
        viewModelScope.launch { load(date) }
    }

    private suspend fun load(date: LocalDate?) {
        // A null date has no loading marker because its day is not known until the diary arrives.
        date?.let { setPage(it) { page -> page.copy(loading = true, error = null) } }
        val cached = notebook.cachedPeer(kind, userId, date)
        if (cached != null) {
            accept(cached.value)
            // Cached diary counts as fresh for three minutes.
            if (cached.isFresh(180_000L)) return
        }
        when (val outcome = notebook.peer(kind, userId, date)) {
            is Outcome.Ok -> accept(outcome.value)
            is Outcome.Fail -> {
                if (date != null) {
                    setPage(date) {
                        it.copy(
                            loading = false,
                            error = if (it.diary == null) outcome.message else null,
                        )
                    }
                } else if (cached == null) {
                    // A first load that fails with no cache stores its error under the `today` the
                    // state already holds, so paging can begin.
                    _state.update { s ->
                        s.copy(
                            todayKnown = true,
                            pages = s.pages + (s.today to PeerPage(error = outcome.message)),
                        )
                    }
                }
            }
        }
    }

    /**
     * Each accepted diary replaces the header and `today`, whatever its own date.
     */
    private fun accept(d: PeerDiary) {
        _state.update { s ->
            s.copy(
                today = d.today,
                todayKnown = true,
                header = d,
                pages = s.pages + (d.date to PeerPage(diary = d)),
            )
        }
    }

    private fun setPage(date: LocalDate, transform: (PeerPage) -> PeerPage) {
        _state.update { s ->
            val page = s.pages[date] ?: PeerPage()
            s.copy(pages = s.pages + (date to transform(page)))
        }
    }

    fun consumeMessage() {
        _state.update { it.copy(message = null) }
    }

    fun stamp(date: LocalDate, entryId: String, kind: StampKind?) {
        setPage(date) { page ->
            val diary = page.diary ?: return@setPage page
            val entries = diary.entries.map { entry ->
                if (entry.id != entryId) entry
                else {
                    val stamps = restamp(entry.stamps, entry.myStamp, kind)
                    entry.copy(stamps = stamps, myStamp = kind)
                }
            }
            page.copy(diary = diary.copy(entries = entries))
        }
        viewModelScope.launch {
            // A failed call only sets `message`; the local change made above is left in place.
            val outcome = notebook.stamp(entryId, kind)
            if (outcome is Outcome.Fail) {
                _state.update { it.copy(message = outcome.message) }
            }
        }
    }

    companion object {
        const val WINDOW_DAYS = 30L

        /**
         * For example, stamps [A:2, B:1] with old B and kind A give [A:3]. When old equals kind
         * and its count was 1, the entry is removed and then appended at the end.
         */
        fun restamp(stamps: List<StampCount>, old: StampKind?, kind: StampKind?): List<StampCount> {
            var result = stamps.mapNotNull { stamp ->
                if (stamp.kind != old) stamp
                else if (stamp.count > 1) stamp.copy(count = stamp.count - 1)
                else null
            }
            if (kind == null) return result
            result = if (result.any { it.kind == kind }) {
                result.map { if (it.kind == kind) it.copy(count = it.count + 1) else it }
            } else {
                result + StampCount(kind, 1)
            }
            return result
        }
    }
}
