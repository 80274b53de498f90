package by.alrevex.app.data.push

import by.alrevex.app.domain.push.PushRepository
import com.google.firebase.messaging.FirebaseMessagingService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * FCM hook: when the platform rotates the device token, sync the new one with the backend.
 */
@AndroidEntryPoint
class CaloriesMessagingService : Hilt_CaloriesMessagingService() {

    @Inject lateinit var pushRepository: PushRepository

    /**
     * SupervisorJob keeps one failed sync from cancelling the scope, so later token rotations can
     * still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // syncToken fetches the current token itself, so the argument is not passed on.
        scope.launch { pushRepository.syncToken() }
    }
}
