/*
 * Suspending access to points: a nullable cached Points snapshot, and a load that returns a
 * PointsResult.
 */
package by.alrevex.app.domain.points

import by.alrevex.app.domain.cache.Cached

interface PointsRepository {
    suspend fun cachedPoints(): Cached<Points>?
    suspend fun points(): PointsResult
}
