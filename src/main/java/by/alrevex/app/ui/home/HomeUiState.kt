/*
 * Home screen state that starts loading, with null targets until set.
 */
package by.alrevex.app.ui.home

import by.alrevex.app.domain.profile.NutritionTargets

data class HomeUiState(
    val isLoading: Boolean = true,
    val targets: NutritionTargets? = null,
)
