package by.alrevex.app.domain.settings

import kotlinx.serialization.Serializable

/**
 * Полный набор настроек приложения.
 */
@Serializable
data class NotebookSettings(
    val look: LookSettings = LookSettings(),
    val counting: CountingSettings = CountingSettings(),
    val gestures: GestureSettings = GestureSettings(),
    val consultant: ConsultantSettings = ConsultantSettings(),
    val signals: SignalSettings = SignalSettings(),
    val stopList: StopListSettings = StopListSettings(),
)
