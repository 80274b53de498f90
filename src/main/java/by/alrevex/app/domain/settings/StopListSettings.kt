/*
 * Serializable settings whose string list `less` decodes as empty when the field is missing.
 */
package by.alrevex.app.domain.settings

import kotlinx.serialization.Serializable

@Serializable
data class StopListSettings(
  val less: List<String> = emptyList()
)
