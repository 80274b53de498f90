package by.alrevex.app.ui.dashboard

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import by.alrevex.app.domain.diary.DiaryEntry
import by.alrevex.app.domain.settings.CountingSettings
import by.alrevex.app.domain.settings.GestureSettings
import by.alrevex.app.ui.capture.LabelEditKey
import by.alrevex.app.ui.coach.CoachMark
import by.alrevex.app.ui.coach.coachTarget
import by.alrevex.app.ui.components.LabelData
import by.alrevex.app.ui.components.StampsOverlay
import by.alrevex.app.ui.components.ThermalLabel

// Тап по этикетке: пока запись ещё в очереди, поправить её нельзя.
private fun openLabelEditor(
    entry: DiaryEntry,
    context: Context,
    onEdit: (LabelEditKey) -> Unit,
    data: LabelData,
) {
    // Pending entries are not edited. A toast explains why instead.
    if (entry.pending) {
        Toast.makeText(
            context,
            "Этикетка ещё в очереди — поправить можно, когда уйдёт на сервер",
            Toast.LENGTH_SHORT,
        ).show()
    } else {
        // The edit key combines the entry with the label's displayed time and number.
        onEdit(LabelEditKey.of(entry, data.time, data.number))
    }
}

// Код действия жеста из настроек → само действие; неизвестные коды игнорируются.
private fun handleLabelGesture(
    onDelete: () -> Unit,
    onRepeatToday: (DiaryEntry, String) -> Unit,
    entry: DiaryEntry,
    day: String,
    onEdit: () -> Unit,
    onSavePreset: (DiaryEntry, String) -> Unit,
    menuOpen: MutableState<Boolean>,
    action: String,
) {
    // A code with no branch here does nothing, and no error is raised.
    when (action) {
        "PRESET" -> onSavePreset(entry, day)
        "REPEAT" -> onRepeatToday(entry, day)
        "EDIT" -> onEdit()
        "MENU" -> setMenuOpen(menuOpen, true)
        "DELETE" -> onDelete()
    }
}

@Composable
private fun BoxWithConstraintsScope.LabelItemContent(
    gestures: GestureSettings,
    swipeHandler: State<(String) -> Unit>,
    edgeInset: Dp,
    counting: CountingSettings,
    isCoachTarget: Boolean,
    scale: Animatable<Float, AnimationVector1D>,
    haptics: HapticFeedback,
    description: String,
    onEdit: () -> Unit,
    onRepeatToday: (DiaryEntry, String) -> Unit,
    entry: DiaryEntry,
    day: String,
    onSavePreset: (DiaryEntry, String) -> Unit,
    onDelete: () -> Unit,
    data: LabelData,
    labelHeight: Dp,
    menuOpen: MutableState<Boolean>,
) {
    // Ширина этикетки — не больше 318dp и с запасом 4dp от края.
    val labelWidth = minOf(318.dp, maxWidth - 4.dp)
    // The lambdas look the handler up through the State each time a swipe fires, so they run the
    // current handler, not the one present when the lambda was built.
    SwipeActions(
        gestures.swipeLeft,
        gestures.swipeRight,
        { currentSwipeHandler(swipeHandler)(gestures.swipeLeft) },
        { currentSwipeHandler(swipeHandler)(gestures.swipeRight) },
    ) {
        Box {
            // The numbers setting "NONE" hides the numbers on the label.
            val showNumbers = counting.numbers != "NONE"
            val printBarcode = counting.printBarcode
            ThermalLabel(
                data,
                Modifier
                    .then(if (isCoachTarget) Modifier.coachTarget(CoachMark.LABEL) else Modifier)
                    .graphicsLayer {
                        // scale.value is read inside the layer block, so the animation redraws the
                        // layer without recomposing the label.
                        scaleX = scale.value
                        scaleY = scale.value
                    }
                    .pointerInput(Unit) {
                        // Double tap and long press go through the same handler as swipes, so the
                        // user's gesture settings decide the action. Long press also gives haptic
                        // feedback first.
                        detectTapGestures(
                            onDoubleTap = { currentSwipeHandler(swipeHandler)(gestures.doubleTap) },
                            onLongPress = {
                                haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                                currentSwipeHandler(swipeHandler)(gestures.longPress)
                            },
                        )
                    }
                    .clearAndSetSemantics {
                        // clearAndSetSemantics replaces the label's inner semantics. Screen
                        // readers hear only this description and get these custom actions, so the
                        // menu actions stay reachable without gestures.
                        contentDescription = description
                        customActions = listOf(
                            CustomAccessibilityAction("Поправить") {
                                onEdit()
                                // Returning true reports the action as handled.
                                true
                            },
                            CustomAccessibilityAction("Повторить сегодня") {
                                onRepeatToday(entry, day)
                                true
                            },
                            CustomAccessibilityAction("В заготовки") {
                                onSavePreset(entry, day)
                                true
                            },
                            CustomAccessibilityAction("Удалить") {
                                onDelete()
                                true
                            },
                        )
                    },
                labelWidth,
                labelHeight,
                edgeInset,
                showNumbers = showNumbers,
                printBarcode = printBarcode,
            )
            // The stamps are drawn after the label, so they sit on top of it. With edgeInset 4dp
            // the offset is −8dp horizontally and −8dp vertically.
            StampsOverlay(
                entry.stamps,
                data.id,
                Modifier
                    .align(Alignment.TopEnd)
                    .offset((-12).dp + edgeInset, (-8).dp),
            )
            // The menu is shown while menuOpen is true, and dismissing it sets menuOpen back to
            // false.
            DropdownMenu(
                expanded = isMenuOpen(menuOpen),
                onDismissRequest = { setMenuOpen(menuOpen, false) },
            ) {
                dropdownMenuContent(onEdit, onRepeatToday, entry, day, onSavePreset, onDelete, menuOpen)
            }
        }
    }
}
