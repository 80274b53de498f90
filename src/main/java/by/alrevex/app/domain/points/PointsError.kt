/*
 * The kinds of failure when loading points: unauthorized, a server error with an integer code, or
 * a network error.
 */
package by.alrevex.app.domain.points

sealed interface PointsError {
    data object Unauthorized : PointsError
    data class Server(val code: Int) : PointsError
    data object Network : PointsError
}
