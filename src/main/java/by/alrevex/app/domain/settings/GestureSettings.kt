/*
 * Maps each touch gesture to an action name; defaults fill fields absent when decoding.
 */
package by.alrevex.app.domain.settings

import kotlinx.serialization.Serializable

@Serializable
data class GestureSettings(
    val swipeLeft: String = "DELETE",
    val swipeRight: String = "REPEAT",
    val doubleTap: String = "EDIT",
    val longPress: String = "MENU",
)
