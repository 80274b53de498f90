/*
 * A points entry with its reason, amount, optional reference key and creation instant.
 */
package by.alrevex.app.domain.points

import java.time.Instant

data class PointEntry(
    val reason: PointReason,
    val amount: Int,
    val refKey: String?,
    val createdAt: Instant,
)
