/*
 * Root state is either still loading or ready with a starting destination.
 */
package by.alrevex.app.ui.navigation

sealed interface RootUiState {
    data object Loading : RootUiState

    data class Ready(val startDestination: Destination) : RootUiState
}
