/*
 * Defers a suspending ensure call on the view model for a stored date.
 */
package by.alrevex.app.ui.dashboard

import java.time.LocalDate

internal class EnsureDateAction(
    private val viewModel: DashboardViewModel,
    private val date: LocalDate?,
) {
    /**
     * date must be non-null when this runs, or !! throws NullPointerException.
     */
    suspend operator fun invoke() = viewModel.ensure(date!!)
}
