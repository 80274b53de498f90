/*
 * Serializable theme and label layout strings; absent fields decode to their defaults.
 */
package by.alrevex.app.domain.settings

import kotlinx.serialization.Serializable

@Serializable
data class LookSettings(
    val theme: String = "GRID",
    val labelLayout: String = "SCATTER",
)
