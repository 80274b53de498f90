/*
 * The outcome of loading points: Success wraps Points, and Failure wraps a PointsError.
 */
package by.alrevex.app.domain.points

sealed interface PointsResult {
    data class Success(val points: Points) : PointsResult
    data class Failure(val error: PointsError) : PointsResult
}
