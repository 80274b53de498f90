/*
 * Closed set of reasons a delete fails: network, unauthorized, or a server error carrying an
 * integer code.
 */
package by.alrevex.app.domain.food

sealed interface DeleteEntryError {
    data object Network : DeleteEntryError

    data object Unauthorized : DeleteEntryError

    data class Server(
        val code: Int,
    ) : DeleteEntryError
}
