/*
 * Bundles integers: bmr, activity-adjusted withActivity, kcal and three macronutrients.
 */
package by.alrevex.app.ui.onboarding

data class NormPreview(
    val bmr: Int,
    val withActivity: Int,
    val kcal: Int,
    val protein: Int,
    val fat: Int,
    val carbs: Int,
)
