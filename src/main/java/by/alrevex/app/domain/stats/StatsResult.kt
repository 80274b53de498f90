/*
 * Outcome of a stats load: either the Stats or a StatsError.
 */
package by.alrevex.app.domain.stats

sealed interface StatsResult {
    data class Success(val stats: Stats) : StatsResult
    data class Failure(val error: StatsError) : StatsResult
}
