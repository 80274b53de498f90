/*
 * Groups four integer counts for a family, with no checks relating one count to another.
 */
package by.alrevex.app.domain.family

data class FamilySummary(
    val members: Int,
    val visible: Int,
    val logged: Int,
    val withinTarget: Int,
)
