package by.alrevex.app.ui.navigation

/** Fallback for Navigation3 `entryProvider` when a key has no entry. */
internal object UnknownScreenProvider : Function1<Any?, Nothing> {
    /**
     * Throws IllegalStateException naming the key, so an unregistered destination fails loudly.
     */
    override fun invoke(p1: Any?): Nothing = error("Unknown screen $p1")
}
