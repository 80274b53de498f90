/*
 * Queues a single FoodEntrySyncWorker run under the worker's unique name, which starts only when a
 * network connection is available.
 */
package by.alrevex.app.data.sync

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Duration
import javax.inject.Inject
import javax.inject.Singleton

/** Планирует одноразовый прогон синхронизации офлайн-очереди при появлении сети. */
@Singleton
class SyncScheduler @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    fun requestSync() {
        // When the worker returns Result.retry(), WorkManager reschedules it with a delay that
        // starts at 30 seconds and grows exponentially.
        val request = OneTimeWorkRequest.Builder(FoodEntrySyncWorker::class.java)
            .setConstraints(
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build(),
            )
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, Duration.ofSeconds(30))
            .build()
        // With KEEP, a call made while a sync is still pending or running changes nothing, and
        // that existing run keeps its own backoff.
        WorkManager.getInstance(context).enqueueUniqueWork(
            FoodEntrySyncWorker.NAME,
            ExistingWorkPolicy.KEEP, // не плодим дублирующие прогоны
            request,
        )
    }
}
