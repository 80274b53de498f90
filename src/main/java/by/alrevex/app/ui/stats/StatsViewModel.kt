/*
 * Drives a stats screen: each load shows cached stats and insights at once, then fetches fresh
 * ones for the selected period unless both caches are still within the cooldown. Data-change
 * events and period switches both call load, which cancels the previous load job so that only the
 * latest run keeps writing state. Insights are fetched in a child coroutine alongside the stats
 * request.
 */
package by.alrevex.app.ui.stats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.alrevex.app.data.notebook.DataChangeBus
import by.alrevex.app.data.notebook.NotebookRepository
import by.alrevex.app.domain.notebook.Outcome
import by.alrevex.app.domain.stats.StatsRepository
import by.alrevex.app.domain.stats.StatsResult
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** Stats + notebook insights — cache-first, with a cooldown before refetching. */
@HiltViewModel
class StatsViewModel @Inject constructor(
    private val statsRepository: StatsRepository,
    internal val notebook: NotebookRepository,
    private val changes: DataChangeBus,
) : ViewModel() {

    /**
     * All writes go through update, which applies changes atomically, so the insights and stats
     * coroutines cannot overwrite each other's fields.
     */
    private val _uiState = MutableStateFlow(StatsUiState())
    val uiState: StateFlow<StatsUiState> = _uiState.asStateFlow()

    /**
     * Kept so that a new load can cancel the running one; the child insights coroutine is
     * cancelled with it.
     */
    private var loadJob: Job? = null

    init {
        load()
        // A diary, target or profile change means the cached aggregates are stale — reload.
        viewModelScope.launch {
            // Runs for the ViewModel's lifetime; each emission is a collection of changed table
            // names.
            changes.changes.collect { tables ->
                if (tables.contains("diary") || tables.contains("targets") || tables.contains("profile")) {
                    load()
                }
            }
        }
    }

    fun load(force: Boolean = false) {
        // Cancelling first stops a load for an old period from writing its results after a switch.
        loadJob?.cancel()
        val period = _uiState.value.period
        loadJob = viewModelScope.launch {
            val cachedStats = statsRepository.cachedStats(period.days)
            val cachedInsights = notebook.cachedInsights(period.days)
            _uiState.update { it.copy(insights = cachedInsights?.value) }
            // When cached stats exist they replace any loading state, and the early return below
            // needs both caches present and younger than the cooldown. A missing insights cache
            // alone still triggers a fetch.
            if (cachedStats != null) {
                _uiState.update {
                    it.copy(loading = false, stats = cachedStats.value, error = null, selectedDay = null)
                }
                // Show cached data; refetch only when stale or forced.
                if (!force && cachedStats.isFresh(STATS_COOLDOWN_MS) &&
                    cachedInsights != null && cachedInsights.isFresh(STATS_COOLDOWN_MS)
                ) return@launch
            } else {
                _uiState.update { it.copy(loading = true, stats = null, error = null, selectedDay = null) }
            }

            // Keeps the cached window's end date if it is today or later, otherwise uses
            // today.
            val to = _uiState.value.stats?.to?.takeIf { !it.isBefore(LocalDate.now()) }
                ?: LocalDate.now()
            // The window is inclusive: with 7 days and the 10th as the end, it runs from the 4th
            // to the 10th.
            val from = to.minusDays(period.days - 1)

            // Insights are independent of the stats call — fetch them concurrently
            // so they don't hold it up.
            launch {
                val insightsOutcome = notebook.insights(from, to, period.days)
                // A failed insights call leaves the cached insights shown. A result is dropped if
                // the period has changed meanwhile.
                if (insightsOutcome is Outcome.Ok && _uiState.value.period == period) {
                    _uiState.update { it.copy(insights = insightsOutcome.value) }
                }
            }

            val statsFromNetwork = statsRepository.stats(from, to)

            when (statsFromNetwork) {
                is StatsResult.Success ->
                    _uiState.update { it.copy(loading = false, stats = statsFromNetwork.stats, error = null) }
                is StatsResult.Failure ->
                    _uiState.update {
                        // Cached stats already on screen are kept and the error is hidden; the
                        // error appears only when there is nothing to show.
                        if (it.stats != null) it.copy(loading = false)
                        else it.copy(loading = false, error = statsFromNetwork.error)
                    }
            }
        }
    }

    fun setPeriod(period: StatsPeriod) {
        if (_uiState.value.period == period) return
        _uiState.update { it.copy(period = period) }
        load()
    }

    /** Selecting the already selected day again clears the selection. */
    fun selectDay(index: Int?) {
        // Selecting index 3 twice gives 3, then null.
        _uiState.update { it.copy(selectedDay = if (it.selectedDay == index) null else index) }
    }

    private companion object {
        /**
         * 600,000 ms is ten minutes.
         */
        const val STATS_COOLDOWN_MS = 600_000L
    }
}
