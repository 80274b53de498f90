/*
 * Turns ConnectivityManager callbacks into a Flow telling whether the active network has validated
 * internet, and mirrors each check into the global NetworkState flag. Every callback re-reads the
 * active network's capabilities and ignores the callback's own arguments, and distinctUntilChanged
 * drops repeated values.
 */
package by.alrevex.app.data.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/** Наблюдатель факта наличия сети. */
@Singleton
class ConnectivityObserver @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /** Текущее состояние сразу + обновления при смене, без повторов. */
    val online: Flow<Boolean> = callbackFlow {
        val cm = context.getSystemService(ConnectivityManager::class.java)!!

        fun emit() {
            trySend(currentlyOnline(cm))
        }

        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = emit()
            override fun onLost(network: Network) = emit()
            override fun onCapabilitiesChanged(
                network: Network,
                caps: NetworkCapabilities,
            ) = emit()
        }

        // Emits once before registering, so a collector gets the current state immediately even if
        // no callback fires.
        emit()
        cm.registerDefaultNetworkCallback(callback)
        // Unregisters when the collector cancels; without this the callback stays registered for
        // the whole process.
        awaitClose { cm.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()

    private fun currentlyOnline(cm: ConnectivityManager): Boolean {
        // Both INTERNET and VALIDATED are required, so a connected network that has not passed
        // validation counts as offline; a null activeNetwork yields null caps and false.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork)
        val result = caps != null &&
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Синхронно обновляем NetworkState.online при каждой проверке сети.
        NetworkState.online = result
        return result
    }
}
