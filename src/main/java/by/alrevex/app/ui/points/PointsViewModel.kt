/*
 * Exposes the points screen state as a StateFlow, filled from the repository, and starts a first
 * load on construction. Each load cancels the previous job, so only the latest request can write
 * its result.
 */
package by.alrevex.app.ui.points

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import by.alrevex.app.domain.cache.Freshness
import by.alrevex.app.domain.points.PointsRepository
import by.alrevex.app.domain.points.PointsResult

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PointsViewModel @Inject constructor(
  private val repository: PointsRepository,
) : ViewModel() {
  private val _uiState = MutableStateFlow(PointsUiState())
  val uiState: StateFlow<PointsUiState> = _uiState.asStateFlow()

  private var loadJob: Job? = null

  init {
    load(initial = true)
  }

  fun load(initial: Boolean = false) {
    loadJob?.cancel()
    loadJob = viewModelScope.launch {
      // A refresh keeps the points on screen and sets refreshing, so content stays visible while
      // fetching.
      if (!initial) {
        _uiState.update { it.copy(refreshing = true, error = null) }
      } else {
        // Stale-while-revalidate: paint cached immediately, then fetch
        // when the cache is older than 5 minutes.
        val cached = repository.cachedPoints()
        if (cached != null) {
          _uiState.update { it.copy(loading = false, points = cached.value, error = null) }
          // Five minutes; a fresh cache ends the load with no fetch.
          if (cached.isFresh(Freshness.POINTS)) return@launch
        } else {
          // With no cache, loading stays set as long as no points are on screen.
          _uiState.update { it.copy(loading = it.points == null, error = null) }
        }
      }
      // Reached on a refresh, with no cache, or with a stale cache.
      when (val result = repository.points()) {
        is PointsResult.Success -> _uiState.update {
          it.copy(loading = false, refreshing = false, points = result.points)
        }
        is PointsResult.Failure -> _uiState.update {
          // Failure keeps any points already shown and clears both progress flags, so stale cached
          // points stay visible next to the error.
          it.copy(loading = false, refreshing = false, error = result.error)
        }
      }
    }
  }
}
