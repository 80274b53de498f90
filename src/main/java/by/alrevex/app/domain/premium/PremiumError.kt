package by.alrevex.app.domain.premium

/** Typed outcomes of the purchase actions. */
sealed interface PremiumError {
    /** Not enough points for the plan's price. */
    data class InsufficientPoints(val balance: Long, val price: Int) : PremiumError

    /** Gift recipient not found. */
    data object RecipientNotFound : PremiumError

    /** The purchase would reach too far ahead; carries the days still available. */
    data class TooFarAhead(val availableDays: Int) : PremiumError

    /**
     * The caller is not authorized to perform the purchase action.
     */
    data object Unauthorized : PremiumError

    /**
     * The request failed without a server reply, so no code is available.
     */
    data object Network : PremiumError
    /**
     * The server replied with a failure; [code] carries its status.
     */
    data class Server(val code: Int) : PremiumError
}
