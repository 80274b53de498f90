package by.alrevex.app.domain.settings

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so data missing a key still decodes.
 */
@Serializable
data class ConsultantSettings(
    val tone: String = "FRIENDLY",
    val edits: String = "ASK",
    /** Сколько последних переписок помнить в контексте. */
    val memory: Int = 10,
)
