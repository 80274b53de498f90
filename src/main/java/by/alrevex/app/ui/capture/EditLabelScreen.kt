/*
 * Shows the label editor for one edit key and wires it to the view model: it initialises per key,
 * collects state with lifecycle awareness, blocks back while sticking, and forwards paywall
 * requests.
 */
package by.alrevex.app.ui.capture

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun EditLabelScreen(
    key: LabelEditKey,
    onClose: () -> Unit,
    onOpenPaywall: () -> Unit,
    viewModel: EditLabelViewModel = hiltViewModel()
) {
    // Runs init only when the key differs, not on every recomposition.
    remember(key) { viewModel.init(key) }
    val ui by viewModel.state.collectAsStateWithLifecycle()
    // Swallows back presses while sticking is in progress.
    BackHandler(enabled = ui.sticking && !ui.saved) { }
    // Consuming the flag before navigating keeps a later recomposition from opening the paywall
    // again.
    LaunchedEffect(ui.paywall) { if (ui.paywall) { viewModel.consumePaywall(); onOpenPaywall() } }
    // Until a form exists, nothing is drawn.
    val form = ui.form ?: return
    LabelEditorStage(
        form = form, sticking = ui.sticking, stuck = ui.saved, error = ui.problem, time = key.time, fromLabel = true,
        premium = ui.premium, reprinting = ui.reprinting,
        onEdit = viewModel::edit, onConfirm = viewModel::accept, onContinue = onClose, onRetry = onClose,
        onReprint = viewModel::reprint, onUpgrade = onOpenPaywall,
    )
}
