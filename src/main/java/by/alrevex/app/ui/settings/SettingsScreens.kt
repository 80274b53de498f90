package by.alrevex.app.ui.settings

import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import by.alrevex.app.ui.components.LabelData
import by.alrevex.app.ui.components.NumbersMode
import by.alrevex.app.ui.components.ThermalLabel
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

@Composable
private fun MessageToast(
    message: String?,
    onShown: () -> Unit,
) {
    val context = LocalContext.current
    // Keyed on the message, so a new text restarts the effect. Clearing it through onShown lets
    // the same text show again later, since the key only changes when the message does.
    LaunchedEffect(message) {
        if (message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            onShown()
        }
    }
}

@Composable
fun CountingScreen(
    onBack: () -> Unit,
    viewModel: NotebookSettingsViewModel = hiltViewModel(),
) {
    val settingsState = viewModel.settings.collectAsStateWithLifecycle()
    val uiState = viewModel.state.collectAsStateWithLifecycle()
    // Saveable, so an open targets dialog survives rotation and state restore.
    val showTargets = rememberSaveable { mutableStateOf(false) }
    MessageToast(uiState.value.message, viewModel::consumeMessage)
    val counting = settingsState.value.counting
    SettingsPage(
        title = "Счёт и этикетка",
        onBack = onBack,
        status = {
            Text(
                text = "ТАК БУДЕТ ПЕЧАТАТЬСЯ",
                color = TagliColors.inkSoft,
                style = TagliType.overline,
            )

            // Sample label rendered with the current counting settings
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                // Fixed sample values show how the current settings change the printed label. With
                // ROUNDED the mass gets a "~" prefix, and with "NONE" the macro block is hidden.
                ThermalLabel(
                    data = LabelData(
                        number = 4821,
                        name = "Шаурма\nс курицей",
                        time = "16:10",
                        massText = if (counting.printMass) if (counting.numbers == "ROUNDED") "~350 г" else "350 г" else null,
                        kcal = NumbersMode.kcal(618.0, counting.numbers),
                        protein = NumbersMode.grams(26.0, counting.numbers),
                        fat = NumbersMode.grams(36.0, counting.numbers),
                        carbs = NumbersMode.grams(52.0, counting.numbers),
                        hint = if (counting.printNote) "жир почти весь из соуса" else null,
                        sessionId = "0003",
                    ),
                    maxWidth = 300.dp,
                    showMacros = counting.numbers != "NONE",
                    showBarcode = counting.printBarcode,
                )
            }
        },
        content = { countingPage(counting, viewModel, uiState, showTargets, settingsState, this) },
    )
    // Drawn after the page so the dialog sits above it, and only while the flag is set.
    if (showTargets.value) {
        TargetsDialog(
            onDismiss = { hideTargets(showTargets) },
            onConfirm = { kcal, protein, fat, carbs ->
                applyTargets(viewModel, showTargets, kcal, protein, fat, carbs)
            },
        )
    }
}
