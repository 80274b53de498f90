package by.alrevex.app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

// Body of the targets dialog: daily calories plus optional macro fields.
@Composable
private fun TargetsDialogContent(
    kcal: MutableState<String>,
    protein: MutableState<String>,
    fat: MutableState<String>,
    carbs: MutableState<String>
) {
    // Every field may be left empty. This content does no range checks itself.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        NumberField("Калории в день", kcal.value) { kcal.value = it }
        NumberField("Белки, г (необязательно)", protein.value) { protein.value = it }
        NumberField("Жиры, г (необязательно)", fat.value) { fat.value = it }
        NumberField("Углеводы, г (необязательно)", carbs.value) { carbs.value = it }
        Text(
            "Не меньше 1200 ккал. Пустые макросы разложатся сами: 25/30/45 %.",
            style = TagliType.caption, color = TagliColors.inkSoft,
        )
    }
}

@Composable
private fun ConfirmButton(
    onSetTargets: (Int, Int?, Int?, Int?) -> Unit,
    kcal: Int?,
    protein: MutableState<String>,
    fat: MutableState<String>,
    carbs: MutableState<String>,
    kcalValid: Boolean
) {
    // The `kcal!!` holds only because the button is enabled just when kcalValid is true, so
    // callers must keep kcal non-null whenever kcalValid is. Blank macro fields reach onSetTargets
    // as null.
    TextButton(
        onClick = { onSetTargets(kcal!!, protein.value.trim().toIntOrNull(),
            fat.value.trim().toIntOrNull(), carbs.value.trim().toIntOrNull()) },
        enabled = kcalValid,
    ) { androidx.compose.material3.Text("Сохранить") }
}

@Composable
private fun CancelButton(onDismiss: () -> Unit) {
    TextButton(onClick = onDismiss) { androidx.compose.material3.Text("Отмена") }
}

// Accepts digits only, at most four of them.
@Composable
private fun NumberField(label: String, value: String, onChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = { raw -> onChange(raw.filter { it.isDigit() }.take(4)) },
        label = { androidx.compose.material3.Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true,
    )
}
