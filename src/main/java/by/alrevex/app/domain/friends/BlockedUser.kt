/*
 * Pairs a blocked user's id with a display name that may be null.
 */
package by.alrevex.app.domain.friends

data class BlockedUser(val userId: String, val displayName: String?)
