package by.alrevex.app.domain.notebook

/**
 * One ordered item of a consultant turn, as the diary renders it: either a running-thought prose
 * block or a single [Action] chip.
 */
sealed interface ConsultantCard {
    /** A running-thought prose block. */
    data class Thought(val text: String) : ConsultantCard

    /** A single action chip, identified by its `actionId`. */
    data class Action(val actionId: String) : ConsultantCard
}
