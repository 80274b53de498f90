package by.alrevex.app.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import by.alrevex.app.domain.notebook.NotebookProfile
import by.alrevex.app.domain.settings.CountingSettings
import by.alrevex.app.domain.settings.NotebookSettings

@Composable
private fun ColumnScope.countingDayStartRow(profile: NotebookProfile?, countingState: CountingSettings, vm: NotebookSettingsViewModel) {
    // A notebook profile, when present, overrides the global day start.
    val current = if (profile != null) profile.dayStartMinutes else countingState.dayStartMinutes
    // Options are minutes after midnight, e.g. 180 = 3 × 60 for 03:00. A current value not in this
    // list matches no option.
    Segmented(
        options = listOf(0 to "00:00", 180 to "03:00", 240 to "04:00", 300 to "05:00", 360 to "06:00"),
        current = current,
        onChange = remember(vm) {
            { value -> vm.update { s -> s.copy(counting = s.counting.copy(dayStartMinutes = value)) } }
        },
    )
}@Composable
private fun ColumnScope.countingMassNoteBarcodeRows(countingState: CountingSettings, vm: NotebookSettingsViewModel) {
    // Each switch copies only its own flag inside counting, leaving the other settings as they
    // are.
    SwitchRow(
        label = "Масса нетто",
        checked = countingState.printMass,
        onCheckedChange = remember(vm) {
            { value -> vm.update { s -> s.copy(counting = s.counting.copy(printMass = value)) } }
        },
    )
    SwitchRow(
        label = "Примечание консультанта",
        desc = "Строка «ПРИМ.» под таблицей",
        checked = countingState.printNote,
        onCheckedChange = remember(vm) {
            { value -> vm.update { s -> s.copy(counting = s.counting.copy(printNote = value)) } }
        },
    )
    SwitchRow(
        label = "Штрихкод",
        desc = "Декоративный, для вида кулинарии",
        checked = countingState.printBarcode,
        onCheckedChange = remember(vm) {
            { value -> vm.update { s -> s.copy(counting = s.counting.copy(printBarcode = value)) } }
        },
    )
}@Composable
private fun ColumnScope.countingAiModeRow(countingState: CountingSettings, vm: NotebookSettingsViewModel) {
    Segmented(
        options = listOf("FAST" to "Быстро", "THOROUGH" to "Дотошно"),
        current = countingState.aiMode,
        onChange = remember(vm) {
            { value -> vm.update { s -> s.copy(counting = s.counting.copy(aiMode = value)) } }
        },
    )
}@Composable
private fun ColumnScope.countingLabelLayoutRow(vm: NotebookSettingsViewModel, earlyState: State<NotebookSettings>) {
    Segmented(
        options = listOf("SCATTER" to "Как попало", "NEAT" to "Ровно"),
        current = countingScreenSettings(earlyState).look.labelLayout,
        onChange = remember(vm) {
            { value -> vm.update { s -> s.copy(look = s.look.copy(labelLayout = value)) } }
        },
    )
}private fun onTargetsDismissed(visible: MutableState<Boolean>) {
    setDialogVisible(visible, false)
}private fun saveTargets(
    vm: NotebookSettingsViewModel,
    visible: MutableState<Boolean>,
    current: Int,
    w: Int?,
    f: Int?,
    c: Int?,
) {
    // The dialog is hidden first, then the values are handed to the view model.
    setDialogVisible(visible, false)
    vm.setTargets(current, w, f, c)
}@Composable
private fun TargetsDialog(onDismiss: () -> Unit, onSave: (Int, Int?, Int?, Int?) -> Unit) {
    // rememberSaveable keeps the typed text when the activity is recreated, such as on rotation.
    val kcal = rememberSaveable { mutableStateOf("") }
    val protein = rememberSaveable { mutableStateOf("") }
    val fat = rememberSaveable { targetsDialogState2() }
    val carbs = rememberSaveable { targetsDialogState3() }

    // Surrounding spaces are ignored: " 2000 " parses to 2000. Blank or non-numeric text gives
    // null, so the dialog counts as invalid.
    val parsedKcal = targetsDialogText(kcal).trim().toIntOrNull()
    // Daily calorie target must lie within 1200..6000 kcal.
    val valid = parsedKcal != null && parsedKcal in 1200..6000

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { targetsConfirmContent(onSave, parsedKcal, protein, fat, carbs, valid) },
        dismissButton = { targetsDismissContent(onDismiss) },
        title = targetsDialogTitle(),
        text = { targetsTextContent(kcal, protein, fat, carbs) },
    )
}private fun targetsDialogText(state: MutableState<String>): String = state.value
