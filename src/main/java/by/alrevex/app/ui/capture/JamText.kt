/*
 * Holds an error's title and body text plus a retryable flag.
 */
package by.alrevex.app.ui.capture

internal data class JamText(val title: String, val text: String, val retryable: Boolean)
