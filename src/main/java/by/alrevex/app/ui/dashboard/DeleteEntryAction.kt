/*
 * Binds one diary entry to a delete callback so it can be passed as a no-argument action.
 */
package by.alrevex.app.ui.dashboard

import by.alrevex.app.domain.diary.DiaryEntry

internal class DeleteEntryAction(
    private val onDeleteEntry: (DiaryEntry) -> Unit,
    private val entry: DiaryEntry,
) : () -> Unit {
    override fun invoke() = onDeleteEntry(entry)
}
