package by.alrevex.app.data.reminders

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import by.alrevex.app.R
import by.alrevex.app.data.settings.SettingsRepository
import by.alrevex.app.domain.diary.DiaryRepository
import by.alrevex.app.domain.diary.DiaryResult
import by.alrevex.app.domain.settings.logicalToday
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import kotlinx.coroutines.flow.first

/**
 * Напоминание записать еду. Молчит, если за последние два часа уже была запись
 * или время убрали из настроек; в конце перевзводит расписание.
 */
@HiltWorker
class ReminderWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val settings: SettingsRepository,
    private val diary: DiaryRepository,
    private val scheduler: ReminderScheduler,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // Stored settings load asynchronously at start; read the times only once they are in.
        settings.loaded.first { it }
        val current = settings.settings.value
        val times = current.signals.reminders
        // A time removed meanwhile (or all of them, cleared at logout) stays silent.
        if (inputData.getString(ReminderScheduler.KEY_TIME) in times && !loggedRecently(current.logicalToday())) {
            post()
        }
        // Re-arms every slot for its next moment; this replaces the slot's own finished run.
        scheduler.reschedule(times)
        return Result.success()
    }

    /** Any entry of the day, pending ones included, eaten within the last two hours. */
    private suspend fun loggedRecently(today: LocalDate): Boolean {
        // Offline, the cached day (with pending rows merged) stands in for the server's.
        val day = (diary.diary(today) as? DiaryResult.Success)?.diary
            ?: diary.cachedDiary(today)?.value
            ?: return false
        val since = Instant.now().minus(QUIET_AFTER_ENTRY)
        return day.entries.any { it.eatenAt.isAfter(since) }
    }

    private fun post() {
        val context = applicationContext
        // Without POST_NOTIFICATIONS nothing would show anyway.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) return
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val notification = NotificationCompat.Builder(context, ReminderScheduler.CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notebook)
            .setContentTitle("Пора записать еду")
            .setContentText("Сфотографируйте, надиктуйте или напишите, что съели.")
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        // One id for all slots: a newer reminder replaces an unread older one.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
    }

    private companion object {
        const val NOTIFICATION_ID = 2001
        val QUIET_AFTER_ENTRY: Duration = Duration.ofHours(2)
    }
}
