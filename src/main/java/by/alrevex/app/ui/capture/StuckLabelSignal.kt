/*
 * Shares one stuck entry id through a StateFlow, and markStuck replaces any earlier id.
 */
package by.alrevex.app.ui.capture

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Сигнал о застрявшей записи: хранит clientEntryId, пока его не погасят через [consume].
 */
@Singleton
class StuckLabelSignal @Inject constructor() {
    private val _stuck = MutableStateFlow<String?>(null)
    val stuck: StateFlow<String?> = _stuck.asStateFlow()

    fun markStuck(clientEntryId: String) {
        _stuck.value = clientEntryId
    }

    fun consume(clientEntryId: String) {
        // Clears only when this id is still stored, so a newer id survives.
        _stuck.compareAndSet(clientEntryId, null)
    }
}
