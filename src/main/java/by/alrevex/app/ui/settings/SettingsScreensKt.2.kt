package by.alrevex.app.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import by.alrevex.app.domain.notebook.StopListPrefs
import by.alrevex.app.domain.settings.NotebookSettings
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

// Stop-list editors: each list gets its own add/remove handlers from the view model.
@Composable
private fun ColumnScope.StopListSection(
    prefs: StopListPrefs?,
    model: NotebookSettingsViewModel,
    state: State<NotebookSettings>,
) {
    Text("Не ем", style = TagliType.bodySmall, color = TagliColors.inkSoft)
    // A null prefs shows avoid and bad as empty. Keyed on model, each handler is reused across
    // recompositions until the view model changes.
    ChipsEditor(prefs?.avoid ?: emptyList(), "добавить, например «арахис»",
        onAdd = remember(model) { model::addAvoid },
        onRemove = remember(model) { model::removeAvoid })
    Text("Плохо от", style = TagliType.bodySmall, color = TagliColors.inkSoft)
    ChipsEditor(prefs?.bad ?: emptyList(), "добавить, например «молочное»",
        onAdd = remember(model) { model::addBad },
        onRemove = remember(model) { model::removeBad })
    Text("Стараюсь меньше", style = TagliType.bodySmall, color = TagliColors.inkSoft)
    // This list comes from the settings state, not prefs, so it shows even when prefs is null.
    ChipsEditor(state.value.stopList.less, "добавить, например «сахар»",
        onAdd = remember(model) { model::addLess },
        onRemove = remember(model) { model::removeLess })
}

@Composable
private fun ColumnScope.ConsultantSection(model: NotebookSettingsViewModel, state: State<NotebookSettings>) {
    Text("Правки", style = TagliType.bodySmall, color = TagliColors.inkSoft)
    // The first of each pair is stored and matched against the current value; the second is only
    // the label. Nested copy changes edits alone.
    Segmented(listOf("ASK" to "Всегда спрашивать", "AUTO_SMALL" to "Мелочи — сам"), state.value.consultant.edits) { v ->
        model.update { it.copy(consultant = it.consultant.copy(edits = v)) }
    }
    Text("Тон", style = TagliType.bodySmall, color = TagliColors.inkSoft)
    Segmented(listOf("DRY" to "Сухо", "FRIENDLY" to "По-дружески", "STRICT" to "Строго"), state.value.consultant.tone) { v ->
        model.update { it.copy(consultant = it.consultant.copy(tone = v)) }
    }
    Text("Сколько помнит переписки", style = TagliType.bodySmall, color = TagliColors.inkSoft)
    // These integers are stored as-is, so editing 4, 10 or 24 changes saved values, not just
    // labels.
    Segmented(listOf(4 to "Чуть-чуть", 10 to "Обычно", 24 to "Много"), state.value.consultant.memory) { i ->
        model.update { it.copy(consultant = it.consultant.copy(memory = i)) }
    }
}
