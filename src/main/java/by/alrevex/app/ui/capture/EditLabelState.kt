package by.alrevex.app.ui.capture

/**
 * premium stays null until set, which is distinct from false.
 */
data class EditLabelState(
    val form: LabelForm? = null,
    val sticking: Boolean = false,
    val stuck: Boolean = false,
    val reprinting: Boolean = false,
    val error: String? = null,
    val premium: Boolean? = null,
    val openPaywall: Boolean = false
)
