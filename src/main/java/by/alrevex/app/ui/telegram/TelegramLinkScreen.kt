/*
 * Shows the Telegram linking form and passes its actions to TelegramLinkViewModel, drawing
 * everything else from the model's state flow. The typed code lives only in this screen and
 * reaches the model only when the link button is pressed. Once state reports linked, the form
 * gives way to a confirmation whose button calls onBack. Once state reports dismissed, an effect
 * calls onBack by itself.
 */
package by.alrevex.app.ui.telegram

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import by.alrevex.app.ui.components.TagliButton
import by.alrevex.app.ui.settings.SettingsPage
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

/** Links the Telegram bot: a code field and a link button; "Не сейчас" dismisses the prompt. */
@Composable
fun TelegramLinkScreen(
    onBack: () -> Unit,
    viewModel: TelegramLinkViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle pauses collection while the screen is below STARTED. Because the
    // source is a StateFlow, the latest state is still delivered on return.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // rememberSaveable keeps the typed code across rotation and process recreation. The empty
    // start value keeps the link button disabled.
    val code = rememberSaveable { mutableStateOf("") }
    // Leaves only after the session has stored the dismissal.
    LaunchedEffect(state.dismissed) { if (state.dismissed) onBack() }
    SettingsPage(title = "Telegram", onBack = onBack) {
        if (state.linked) {
            Text("Telegram привязан.", style = TagliType.body, color = TagliColors.ink)
            TagliButton(onClick = onBack) { Text("Готово") }
        } else {
            Text(
                "Открой бота Tagli в Telegram, получи код и введи его здесь.",
                style = TagliType.body, color = TagliColors.ink,
            )
            OutlinedTextField(
                value = code.value,
                onValueChange = { code.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Код из бота") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii),
                singleLine = true,
            )
            // Only the latest attempt's failure is shown, because link clears it when a new
            // attempt starts.
            state.failure?.let {
                Text(it.text(), style = TagliType.bodySmall, color = TagliColors.warnText)
            }
            // The button is disabled for a blank or whitespace-only code and while a request runs.
            // link also returns early when busy, so a quick double tap cannot start two requests.
            TagliButton(
                onClick = { viewModel.link(code.value) },
                enabled = code.value.isNotBlank() && !state.busy,
            ) { Text(if (state.busy) "Минуту…" else "Привязать") }
            // skip records the dismissal first, and the LaunchedEffect above then leaves the
            // screen.
            TextButton(onClick = viewModel::skip) { Text("Не сейчас") }
        }
    }
}
