/*
 * Forwards an entry and its value to the view model's saveAsPreset, as a two-argument callback.
 */
package by.alrevex.app.ui.dashboard

import by.alrevex.app.domain.diary.DiaryEntry

internal class SaveAsPresetAction(private val viewModel: DashboardViewModel) : (DiaryEntry, String) -> Unit {
    override fun invoke(entry: DiaryEntry, value: String) = viewModel.saveAsPreset(entry, value)
}
