/*
 * Reasons a stats request can fail: network, a server status code, or unauthorized.
 */
package by.alrevex.app.domain.stats

sealed interface StatsError {
    data object Network : StatsError
    data class Server(val code: Int) : StatsError
    data object Unauthorized : StatsError
}
