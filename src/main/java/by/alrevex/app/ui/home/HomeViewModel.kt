/*
 * Holds the home screen's state as a StateFlow. Construction runs refresh at once, which marks the
 * state as loading, cancels any earlier refresh, then loads nutrition targets from the profile
 * repository and stores them with loading cleared.
 */
package by.alrevex.app.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.alrevex.app.domain.profile.UserProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val userProfileRepository: UserProfileRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(HomeUiState())
    val state: StateFlow<HomeUiState> = _state.asStateFlow()

    private var refreshJob: Job? = null

    init {
        refresh()
    }

    fun refresh() {
        _state.update { it.copy(isLoading = true) }
        // Cancelling first means an earlier, slower load is stopped rather than left to overwrite
        // the newer result.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            val targets = userProfileRepository.nutritionTargets()
            _state.update { it.copy(isLoading = false, targets = targets) }
        }
    }
}
