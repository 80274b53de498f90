package by.alrevex.app.data.network

/**
 * Глобальный флаг наличия сети. Проставляется из [ConnectivityObserver].
 *
 * Volatile, потому что чтение и запись идут из разных потоков.
 */
object NetworkState {
    /**
     * Starts true until ConnectivityObserver runs its first check.
     */
    @Volatile var online: Boolean = true
}
