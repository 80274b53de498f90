package by.alrevex.app.data.reminders

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Duration
import java.time.LocalTime
import java.time.ZonedDateTime
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Ежедневные напоминания записать еду: до трёх времён "HH:mm". Каждое время — свой слот,
 * уникальная разовая работа [ReminderWorker] на ближайшее наступление этого времени;
 * отработав, воркер перевзводит расписание на следующий день.
 */
@Singleton
class ReminderScheduler @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /** Заменяет расписание: слоты по [times] (не больше трёх), лишние слоты снимаются. */
    fun reschedule(times: List<String>) {
        val workManager = WorkManager.getInstance(context)
        // Unparseable times are skipped rather than failing the whole schedule.
        val valid = times.distinct()
            .mapNotNull { t -> runCatching { t to LocalTime.parse(t) }.getOrNull() }
            .take(MAX_SLOTS)
        for (slot in 0 until MAX_SLOTS) {
            val entry = valid.getOrNull(slot)
            if (entry == null) {
                workManager.cancelUniqueWork(workName(slot))
                continue
            }
            val request = OneTimeWorkRequest.Builder(ReminderWorker::class.java)
                .setInitialDelay(delayUntil(entry.second))
                .setInputData(Data.Builder().putString(KEY_TIME, entry.first).build())
                .build()
            // REPLACE re-times a slot whose time changed; the previous run of the slot is dropped.
            workManager.enqueueUniqueWork(workName(slot), ExistingWorkPolicy.REPLACE, request)
        }
    }

    /** Time to the next moment [time] strikes; a time already passed today means tomorrow. */
    private fun delayUntil(time: LocalTime): Duration {
        val now = ZonedDateTime.now()
        var next = now.with(time)
        if (!next.isAfter(now)) next = next.plusDays(1)
        return Duration.between(now, next)
    }

    private fun workName(slot: Int) = "meal-reminder-$slot"

    companion object {
        const val CHANNEL_ID = "meal_reminders"
        /** Input data key: the "HH:mm" time a run belongs to. */
        const val KEY_TIME = "time"
        private const val MAX_SLOTS = 3

        /** Канал напоминаний; создавать повторно безопасно. */
        fun createChannel(context: Context) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "Напоминания",
                NotificationManager.IMPORTANCE_DEFAULT,
            ).apply {
                description = "Напомнить записать еду"
            }
            NotificationManagerCompat.from(context).createNotificationChannel(channel)
        }
    }
}
