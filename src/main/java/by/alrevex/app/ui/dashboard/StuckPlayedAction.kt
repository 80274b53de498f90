/*
 * Reports the stuck id to its callback, doing nothing when stuck is null.
 */
package by.alrevex.app.ui.dashboard

internal class StuckPlayedAction(
    private val stuck: String?,
    private val onStuckPlayed: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        stuck?.let(onStuckPlayed)
    }
}
