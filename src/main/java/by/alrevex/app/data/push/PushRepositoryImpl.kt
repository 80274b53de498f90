/*
 * Keeps the backend's device registration in step with the notification permission, and fetches
 * the newest insight. syncToken gets the Firebase token through currentToken, then registers or
 * unregisters the device depending on notificationsAllowed. latestInsight maps one server record
 * into the domain Insight. Failures end in a silent return or null rather than a thrown error.
 */
package by.alrevex.app.data.push

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import by.alrevex.app.data.network.PushApi
import by.alrevex.app.data.network.dto.RegisterDeviceRequestDto
import by.alrevex.app.domain.push.Insight
import by.alrevex.app.domain.push.PushRepository
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Instant
import java.time.LocalDate
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

@Singleton
class PushRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: PushApi,
) : PushRepository {

    override suspend fun syncToken() {
        val token = runCatching { currentToken() }.getOrNull() ?: return
        // Register while notifications are permitted, otherwise drop the device on the server.
        runCatching {
            if (notificationsAllowed()) api.registerDevice(RegisterDeviceRequestDto(token))
            else api.unregisterDevice(token)
        }
    }

    override suspend fun latestInsight(): Insight? {
        // Any exception, unsuccessful response, missing body or empty list yields null.
        val dto = runCatching { api.insights(1) }.getOrNull()
            ?.takeIf { it.isSuccessful }?.body()?.insights?.firstOrNull() ?: return null
        // A date that is not ISO yyyy-MM-dd drops the whole insight, whereas a bad createdAt only
        // becomes null.
        val date = runCatching { LocalDate.parse(dto.date) }.getOrNull() ?: return null
        return Insight(
            id = dto.id,
            date = date,
            content = dto.content,
            createdAt = dto.createdAt?.let { runCatching { Instant.parse(it) }.getOrNull() },
        )
    }

    private fun notificationsAllowed(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED

    /**
     * Turns the Firebase Task callbacks into a suspend call; a failure resumes with the exception,
     * which syncToken turns into an early return.
     */
    private suspend fun currentToken(): String = suspendCancellableCoroutine { cont ->
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { cont.resume(it) }
            .addOnFailureListener { cont.resumeWithException(it) }
    }
}
