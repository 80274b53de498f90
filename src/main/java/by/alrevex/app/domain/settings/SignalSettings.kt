/*
 * Serializable settings where missing fields decode to haptics on and no reminders.
 */
package by.alrevex.app.domain.settings

import kotlinx.serialization.Serializable

@Serializable
data class SignalSettings(
  val haptics: Boolean = true,
  val reminders: List<String> = emptyList()
)
