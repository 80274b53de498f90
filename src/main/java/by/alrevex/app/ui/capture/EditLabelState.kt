/*
 * Immutable state read by the label edit screen.
 */
package by.alrevex.app.ui.capture

/**
 * A null premium keeps "unknown" apart from false.
 */
data class EditLabelState(
    val form: LabelForm? = null,
    val sticking: Boolean = false,
    val saved: Boolean = false,
    val reprinting: Boolean = false,
    val problem: String? = null,
    val premium: Boolean? = null,
    val paywall: Boolean = false
)
