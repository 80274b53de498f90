package by.alrevex.app.domain.notebook

/**
 * A consultant action as the diary renders it. [status] is the action's lifecycle state;
 * [changes] is the set of change kinds it carries.
 */
data class ConsultantAction(
    val id: String,
    val kind: String,
    val title: String,
    val before: String?,
    val after: String?,
    val status: ActionStatus,
    val resultText: String?,
    val changes: Set<String>,
)
