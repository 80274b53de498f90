/*
 * Detects double taps and long presses on a label and runs the configured gesture action string
 * through the current run callback.
 */
package by.alrevex.app.ui.dashboard

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputScope
import by.alrevex.app.domain.settings.GestureSettings

private class LabelItemGestures(
    private val gestures: GestureSettings,
    private val currentRun: State<(String) -> Unit>,
    private val haptics: HapticFeedback,
) {
    /**
     * Reading currentRun.value inside each handler uses the latest callback without restarting the
     * pointer input. A long press gives haptic feedback before its action runs.
     */
    suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onDoubleTap = { currentRun.value(gestures.doubleTap) },
            onLongPress = {
                haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                currentRun.value(gestures.longPress)
            },
        )
    }
}
