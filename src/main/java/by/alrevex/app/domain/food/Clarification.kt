package by.alrevex.app.domain.food

/**
 * A clarification question together with the user's answer.
 */
data class Clarification(
    val question: String,
    val answer: String,
)
