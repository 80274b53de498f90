/*
 * The capture flow's UI: CaptureScreen collects the ViewModel's stage, sources, notice, premium
 * and paywall flows and draws one stage composable per CaptureStage inside AnimatedContent. User
 * actions go straight to ViewModel methods. Camera, gallery and microphone-permission requests go
 * through activity-result launchers, and their results also end up in the ViewModel. Two pieces of
 * local state link separate moments: cameraUri links a camera launch to its result, and
 * pendingFocus links the not-food retry to the next time the compose stage shows. kind groups
 * stages into animation keys.
 */
package by.alrevex.app.ui.capture

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.EntryPointAccessors

/**
 * The capture screen: switches between the capture stages (compose,
 * printing, clarify, not-food, jam, editor) with animated transitions.
 */
@Composable
fun CaptureScreen(
    onClose: () -> Unit,
    onOpenPaywall: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: CaptureFlowViewModel = hiltViewModel(),
) {
    val stage by viewModel.stage.collectAsStateWithLifecycle()
    val sources by viewModel.sources.collectAsStateWithLifecycle()
    val notice by viewModel.notice.collectAsStateWithLifecycle()
    val premium by viewModel.premium.collectAsStateWithLifecycle()
    val openPaywall by viewModel.openPaywall.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Passed down to ComposeStage so this screen can move focus into its text field from the
    // effect further down.
    val journalFocus = remember { FocusRequester() }
    // Not saveable, so a pending focus request is lost on activity recreation; it is set only by
    // the not-food retry and cleared by the effect that acts on it.
    var pendingFocus by remember { mutableStateOf(false) }

    // hold the accent while the capture screen is shown
    val accentStore = remember(context) {
        EntryPointAccessors.fromApplication(
            context.applicationContext,
            AccentEntryPoint::class.java,
        ).accent()
    }
    // Keyed on Unit, so the count goes up once when the screen enters composition and down once
    // when it leaves, keeping the increments and decrements paired.
    DisposableEffect(Unit) {
        accentStore.holds++
        onDispose { accentStore.holds-- }
    }

    // system back steps back within the flow; closes the screen when
    // there is nothing left to step back to
    BackHandler {
        // The handler is always enabled, so it takes system back on every stage, not only the
        // first.
        if (!viewModel.back()) onClose()
    }

    // open the paywall once per ViewModel signal
    LaunchedEffect(openPaywall) {
        // Consuming first drops the flag to false, so the effect reruns with nothing to do, and a
        // later true is a new key that opens the paywall again; without the reset the flag would
        // stay true and never trigger twice.
        if (openPaywall) {
            viewModel.consumePaywall()
            onOpenPaywall()
        }
    }

    // camera capture: TakePicture fills a URI minted by the ViewModel;
    // saveable so an in-flight capture survives activity recreation
    var cameraUri by rememberSaveable { mutableStateOf<Uri?>(null) }
    val takePhoto = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val uri = cameraUri
        // Cleared before the result is used, so a cancelled capture (saved false) leaves no stale
        // URI behind and a later launch starts clean.
        cameraUri = null
        if (saved && uri != null) viewModel.onPhotoPicked(uri)
    }
    val pickPhoto = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) viewModel.onPhotoPicked(uri)
    }
    val micPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        viewModel.startRecording()
    }
    // The URI must be stored before launching, because the TakePicture callback gets only a
    // success flag and reads the target from cameraUri.
    val takePhotoAction = {
        val uri = viewModel.newCameraUri()
        cameraUri = uri
        takePhoto.launch(uri)
    }
    // Acts as a toggle: an active recording is stopped; otherwise recording starts at once if
    // RECORD_AUDIO is granted, or a permission request is launched and its callback starts
    // recording.
    val recordAction = {
        when {
            sources.recording != null -> viewModel.stopRecording()
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.RECORD_AUDIO,
            ) == PackageManager.PERMISSION_GRANTED -> viewModel.startRecording()
            else -> micPermission.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    // after the not-food retry, focus the text field once compose is shown
    LaunchedEffect(stage, pendingFocus) {
        // Keyed on both values, so the request fires whether the flag or the stage changes last.
        // runCatching absorbs a requestFocus failure, such as the field not yet being attached to
        // the requester.
        if (pendingFocus && stage is CaptureStage.Compose) {
            pendingFocus = false
            runCatching { journalFocus.requestFocus() }
        }
    }

    // contentKey limits animated transitions to changes of kind: a Printing stage that only flips
    // printed keeps the key "printing", and a move from Editor to Stuck keeps "editor", so neither
    // replays a transition.
    AnimatedContent(
        targetState = stage,
        modifier = modifier.fillMaxSize(),
        contentKey = ::kind,
        transitionSpec = {
            if (targetState is CaptureStage.Editor && initialState is CaptureStage.Printing) {
                // printing → editor: the label emerges with a scale-in
                (fadeIn(tween(220)) + scaleIn(tween(260), initialScale = 0.85f))
                    .togetherWith(fadeOut(tween(120)))
            } else {
                // Every other change is a plain crossfade: 180 ms in, 120 ms out.
                fadeIn(tween(180)).togetherWith(fadeOut(tween(120)))
            }
        },
        label = "capture-stage",
    ) { current ->
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            when (current) {
                // The settings callback opens this app's system details page, for example after
                // microphone access has been denied; NEW_TASK is added because the start goes
                // through a plain Context.
                CaptureStage.Compose -> ComposeStage(
                    sources = sources,
                    notice = notice,
                    premium = premium,
                    journalFocus = journalFocus,
                    onClose = onClose,
                    onTakePhoto = takePhotoAction,
                    onPickPhoto = {
                        pickPhoto.launch(
                            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly),
                        )
                    },
                    onRemovePhoto = viewModel::removePhoto,
                    onRecord = recordAction,
                    onRemoveTranscript = viewModel::removeAudio,
                    onTextChange = viewModel::setText,
                    onThoroughToggle = viewModel::setThorough,
                    onPrint = viewModel::print,
                    onManual = viewModel::manual,
                    onOpenPaywall = onOpenPaywall,
                    onOpenSystemSettings = {
                        context.startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.packageName, null),
                            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        )
                    },
                )
                is CaptureStage.Printing -> {
                    // Remembered per print id, so the time label stays fixed while the same print
                    // keeps updating.
                    val nowLabel = remember(current.id) { nowLabelTime() }
                    // prefer the live stage while it is still the same print
                    val live = (stage as? CaptureStage.Printing)?.takeIf { it.id == current.id }
                        ?: current
                    // printed comes from the live stage, while seed and nowLabel depend only on
                    // current.id, so the same print always gets the same seed.
                    PrintingStage(
                        printed = live.printed,
                        seed = current.id.toString().hashCode().toLong(),
                        nowLabel = nowLabel,
                        onRevealed = viewModel::onPrinted,
                    )
                }
                is CaptureStage.Clarify -> ClarifyStage(
                    question = current.question,
                    options = current.options,
                    onAnswer = { viewModel.answer(current.question, it) },
                    onSkip = { viewModel.skipQuestion(current.question) },
                )
                is CaptureStage.NotFood -> NotFoodStage(
                    comment = current.comment,
                    onRetry = { pendingFocus = true; viewModel.toCompose() },
                    onCameraRetry = { viewModel.toCompose(); takePhotoAction() },
                    onManual = viewModel::manual,
                )
                is CaptureStage.Jam -> JamStage(
                    error = current.error,
                    onRetry = viewModel::retry,
                    onManual = viewModel::manual,
                    onClear = { viewModel.toCompose() },
                )
                is CaptureStage.Editor, is CaptureStage.Stuck -> {
                    // This branch matches only Editor or Stuck, so when current is not an Editor
                    // the cast to Stuck cannot fail.
                    val form = (current as? CaptureStage.Editor)?.form
                        ?: (current as CaptureStage.Stuck).form
                    // Fixed per clientEntryId, so edits to the form do not change the label time.
                    val nowLabel = remember(form.clientEntryId) { nowLabelTime() }
                    // Values come from the live stage first. When stage has already left
                    // Editor/Stuck, for example while this content is animating out, form falls
                    // back to the captured one, sticking and stuck become false, and rejection
                    // becomes null. A Stuck stage always shows sticking as true.
                    LabelEditorStage(
                        form = (stage as? CaptureStage.Editor)?.form
                            ?: (stage as? CaptureStage.Stuck)?.form
                            ?: form,
                        sticking = (stage as? CaptureStage.Editor)?.sticking
                            ?: (stage is CaptureStage.Stuck),
                        stuck = stage is CaptureStage.Stuck,
                        rejection = (stage as? CaptureStage.Editor)?.problem,
                        nowLabel = nowLabel,
                        onEdit = viewModel::edit,
                        onAccept = viewModel::accept,
                        onBack = { viewModel.back() },
                        onTryAgain = onClose,
                        premium = premium,
                        onReprint = viewModel::reprint,
                        onOpenPaywall = onOpenPaywall,
                    )
                }
            }
        }
    }
}

/**
 * Maps each stage type to the content key AnimatedContent compares. Editor and Stuck share
 * "editor", so switching between them recomposes the same slot instead of swapping content.
 */
private fun kind(stage: CaptureStage): String = when (stage) {
    CaptureStage.Compose -> "compose"
    is CaptureStage.Printing -> "printing"
    is CaptureStage.Clarify -> "clarify"
    is CaptureStage.NotFood -> "notfood"
    is CaptureStage.Jam -> "jam"
    is CaptureStage.Editor, is CaptureStage.Stuck -> "editor"
}
