/*
 * Builds the four items of a diary label item's dropdown menu in the order copy, edit, delete,
 * move, where edit and delete receive the entry and dateIso and copy and move take no arguments.
 */
package by.alrevex.app.ui.dashboard

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import by.alrevex.app.domain.diary.DiaryEntry

// Dropdown menu content of a diary label item; every entry closes the menu before running its action.
@Composable
private fun ColumnScope.LabelItemMenuItems(
    expanded: MutableState<Boolean>,
    onCopy: () -> Unit,
    onEdit: (DiaryEntry, String) -> Unit,
    entry: DiaryEntry,
    dateIso: String,
    onDelete: (DiaryEntry, String) -> Unit,
    onMove: () -> Unit,
) {
    // Each label is read from LocalStrings.current, so it follows the strings the surrounding
    // composition provides.
    DropdownMenuItem(
        text = { Text(LocalStrings.current.copy()) },
        onClick = { expanded.value = false; onCopy() },
    )
    DropdownMenuItem(
        text = { Text(LocalStrings.current.edit()) },
        onClick = { expanded.value = false; onEdit(entry, dateIso) },
    )
    DropdownMenuItem(
        text = { Text(LocalStrings.current.delete()) },
        onClick = { expanded.value = false; onDelete(entry, dateIso) },
    )
    DropdownMenuItem(
        text = { Text(LocalStrings.current.move()) },
        onClick = { expanded.value = false; onMove() },
    )
}
