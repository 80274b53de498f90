/*
 * Application entry point that lets WorkManager build its workers through Hilt and creates the
 * app's notification channels at startup. WorkManager reads workManagerConfiguration, which hands
 * it the injected HiltWorkerFactory. onCreate then registers the daily-insight channel and asks
 * ReminderScheduler to register its own.
 */
package by.alrevex.app

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import by.alrevex.app.data.reminders.ReminderScheduler
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
class CaloriesApplication : Hilt_CaloriesApplication(), Configuration.Provider {
    @Inject lateinit var workerFactory: HiltWorkerFactory

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        super.onCreate()
        createInsightChannel()
        ReminderScheduler.createChannel(this)
    }

    private fun createInsightChannel() {
        val channel = NotificationChannel(
            INSIGHT_CHANNEL_ID,
            "Разбор дня",
            NotificationManager.IMPORTANCE_DEFAULT,
        ).apply {
            description = "Короткая заметка о вчерашнем питании"
            // Sound and vibration are turned off so the insight arrives quietly; once a channel
            // exists, Android lets the user, not the app, change these settings.
            setSound(null, null)
            enableVibration(false)
        }
        // Creating a channel whose ID already exists does not duplicate it, so running this on
        // every launch is harmless.
        getSystemService(NotificationManager::class.java)!!.createNotificationChannel(channel)
    }

    companion object {
        const val INSIGHT_CHANNEL_ID = "daily_insight"
    }
}
