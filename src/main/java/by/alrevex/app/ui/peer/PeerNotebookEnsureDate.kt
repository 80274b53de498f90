/*
 * Passes a date to the view model's suspending ensure call.
 */
package by.alrevex.app.ui.peer

import java.time.LocalDate

private suspend fun ensureDate(viewModel: PeerNotebookViewModel, date: LocalDate?) {
    // A null date throws NullPointerException before ensure runs.
    viewModel.ensure(date!!)
}
