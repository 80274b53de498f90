package by.alrevex.app.ui.dashboard

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import by.alrevex.app.domain.diary.DiaryEntry
import by.alrevex.app.ui.capture.LabelEditKey
import by.alrevex.app.ui.theme.LocalNotebookSettings
import by.alrevex.app.ui.theme.labelScatter

@Composable
fun LabelItem(entry: DiaryEntry, number: Int, onDelete: () -> Unit, justStuck: Boolean = false, onStuckPlayed: () -> Unit = {}, onEdit: (LabelEditKey) -> Unit = {}, onRepeat: (DiaryEntry, String) -> Unit = { _, _ -> }, onPreset: (DiaryEntry, String) -> Unit = { _, _ -> }, coach: Boolean = false) {
    val settings = LocalNotebookSettings.current
    val counting = settings.counting
    // The label is rebuilt when the entry, its number or the counting settings change.
    val data = remember(entry, number, counting) {
        entry.toLabel(number, counting.numbers, counting.printNote, counting.printMass)
    }
    val neat = settings.look.labelLayout == "NEAT"
    // Keyed on the label id and layout only, so a label keeps the same angle across
    // recompositions.
    val (rotate, tilt) = remember(data.id, neat) { labelScatter(data.id, neat) }
    val dishPlain = remember(entry) { labelDescription(entry) }
    val haptic = LocalHapticFeedback.current
    val context = LocalContext.current
    var menuOpen by remember { mutableStateOf(false) }
    // Dish lines flattened to a single line of text
    val dishLine = data.dishLines.replace('\n', ' ')
    val openEditor = remember(entry, context, onEdit, data) {
        { onEdit(LabelEditKey.Body(data)) }
    }
    // The menu closes after any action, including an unknown action string, which otherwise does
    // nothing.
    val onAction = remember(onRepeat, onDelete, entry, dishLine, openEditor, onPreset) {
        { action: String ->
            when (action) {
                "delete" -> onDelete()
                "repeat" -> onRepeat(entry, dishLine)
                "preset" -> onPreset(entry, dishLine)
                "edit" -> openEditor()
            }
            menuOpen = false
        }
    }
    // LabelCard gets a lambda that reads this state, so it always runs the latest onAction without
    // taking a new callback on each recomposition.
    val currentOnAction by rememberUpdatedState(onAction)
    val gestures = settings.gestures
    val slap = remember { Animatable(1f) }
    // A freshly stuck label pops slightly larger and settles back
    LaunchedEffect(justStuck) {
        // The effect restarts only when justStuck changes and plays only for true. onStuckPlayed
        // runs after the animation ends, so it is skipped if the effect is cancelled partway.
        if (!justStuck) return@LaunchedEffect
        // Jumps to 4% larger, then eases back to normal size over 180 ms.
        slap.snapTo(1.04f)
        slap.animateTo(1f, tween(180))
        onStuckPlayed()
    }
    BoxWithConstraints(Modifier.fillMaxWidth().padding(vertical = 3.dp), Alignment.Center) {
        LabelCard(
            data = data,
            inkRotate = rotate,
            tilt = tilt,
            counting = counting,
            gestures = gestures,
            coach = coach,
            sway = slap,
            haptic = haptic,
            plain = dishPlain,
            maxWidth = maxWidth,
            menuOpen = menuOpen,
            onMenuOpenChange = { menuOpen = it },
            onEdit = openEditor,
            onRepeat = { onRepeat(entry, dishLine) },
            onPreset = { onPreset(entry, dishLine) },
            onDelete = onDelete,
            onAction = { currentOnAction(it) },
        )
    }
}
