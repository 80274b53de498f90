package by.alrevex.app.device

import android.Manifest
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.work.ListenableWorker
import by.alrevex.app.MainActivity
import by.alrevex.app.data.push.CaloriesMessagingService
import by.alrevex.app.jobs.TestBackend
import by.alrevex.app.jobs.appContext
import by.alrevex.app.jobs.launchSignedIn
import by.alrevex.app.jobs.waitForDescription
import by.alrevex.app.jobs.waitForText
import java.time.Duration
import java.time.Instant
import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.firebase.StandInFirebase

/** Reminders, the push token, the launcher colour and the update check, as the system runs them. */
@RunWith(RobolectricTestRunner::class)
class SystemJobsTest {
    private val backend = TestBackend.server

    @get:Rule
    val compose = createEmptyComposeRule()

    private val notifications get() = shadowOf(appContext.getSystemService(NotificationManager::class.java))

    @Test
    fun aReminderTimeSetInTheRulesNotifiesAtItsTimeOnlyWhenNothingWasLoggedLately() {
        permission(Manifest.permission.POST_NOTIFICATIONS, granted = true)
        compose.launchSignedIn("anna").use { scenario ->
            compose.openCover()
            compose.onNodeWithText("Правила").performScrollTo().performClick()
            compose.waitForText("Правила и доступ")
            compose.onNodeWithText("Добавить напоминание").performScrollTo().performClick()
            val at = LocalTime.now().plusHours(2).truncatedTo(ChronoUnit.MINUTES)
            (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
                updateTime(at.hour, at.minute)
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            shadowOf(Looper.getMainLooper()).idle()
            val time = "%02d:%02d".format(at.hour, at.minute)
            compose.waitForText(time)

            val (info, reminder) = scheduledWork("meal-reminder-0")
            val due = ZonedDateTime.now().with(at).let { if (it.isAfter(ZonedDateTime.now())) it else it.plusDays(1) }
            assertTrue(Duration.between(due.toInstant(), Instant.ofEpochMilli(info.nextScheduleTimeMillis)).abs() < ONE_MINUTE)
            assertEquals(ListenableWorker.Result.success(), runAsWorkManager(reminder))
            val posted = notifications.allNotifications.single()
            assertEquals("meal_reminders", posted.channelId)
            assertEquals("Пора записать еду", posted.extras.getString("android.title"))
            appContext.getSystemService(NotificationManager::class.java)!!.cancelAll()

            scenario.pressBack()
            compose.waitForText("Обложка")
            scenario.pressBack()
            compose.waitForDescription("Записать еду")
            compose.openCapture()
            compose.printLabel("гречка 200 г")
            compose.stick("Гречка")
            assertEquals(ListenableWorker.Result.success(), runAsWorkManager(scheduledWork("meal-reminder-0").second))
            assertTrue(notifications.allNotifications.isEmpty())
        }
    }

    @Test
    fun aNewPushTokenRegistersTheDeviceWhileNotificationsAreAllowedAndUnregistersItWhenNot() {
        // A user of its own, whom no other test registered, and no token yet, so the day page's own sync at the
        // start sends none, however late it runs.
        StandInFirebase.token = null
        compose.launchSignedIn("boris").close() // signed in; the token comes while the app is in the background
        val service = Robolectric.buildService(CaloriesMessagingService::class.java).create().get()
        permission(Manifest.permission.POST_NOTIFICATIONS, granted = true)
        StandInFirebase.token = "fcm-token-2"
        service.onNewToken("fcm-token-2")
        eventually { backend.devices("boris").keys == setOf("fcm-token-2") }

        permission(Manifest.permission.POST_NOTIFICATIONS, granted = false)
        service.onNewToken("fcm-token-2")
        eventually { backend.devices("boris").isEmpty() }
    }

    @Test
    fun theCoverColourSwitchesTheLauncherAliasWhenTheActivityStops() {
        val pm = appContext.packageManager
        fun alias(n: Int) = pm.getComponentEnabledSetting(ComponentName(appContext, "by.alrevex.app.Launcher$n"))
        compose.launchSignedIn("anna").use { scenario ->
            // The profile that the app fetches at the start has landed, so no older answer is on its way when the
            // colour is picked, and the cover draws from it without a fetch of its own.
            eventually { cachedSpine() != null }
            compose.openCover()
            compose.waitForText("anna") // the cover has its profile
            compose.onNodeWithContentDescription("Корешок 3").performScrollTo().performClick()
            // As a user who sees the colour taken: the backend holds it and the app has its answer (every
            // profile answer sets the accent, so one still on its way could put the old colour back a moment).
            eventually { synchronized(backend.db) { backend.db.userByKey("anna")!!.spineColor } == 2 && cachedSpine() == 2 && accent() == 2 }
            assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, alias(2))
            scenario.moveToState(Lifecycle.State.CREATED)
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, alias(2))
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, alias(0))
        }
    }

    /**
     * The spine colour of the profile that the app last took from the backend, as its response cache holds it (the
     * cache leaves out the default colour, 0), or null before the app has one.
     */
    private fun cachedSpine(): Int? =
        SQLiteDatabase.openDatabase(appContext.getDatabasePath("response_cache.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT json FROM response_cache WHERE `key` = ?", arrayOf("profile")).use { row ->
                if (row.moveToFirst()) Regex("\"spineColor\":(\\d+)").find(row.getString(0))?.groupValues?.get(1)?.toInt() ?: 0 else null
            }
        }

    /** The accent colour the app keeps for its launcher icon. */
    private fun accent() = appContext.getSharedPreferences("accent", Context.MODE_PRIVATE).getInt("spine", 0)

    @Test
    fun aNewerVersionShowsTheUpdateBannerOnTheCoverCheckedAtMostOnceADay() {
        backend.setVersion("2.0", 26_101_119)
        compose.launchSignedIn("anna").use {
            compose.openCover()
            compose.waitForText("Вышла версия 2.0")
        }
        backend.setVersion("2.1", 26_101_120)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForDescription("Записать еду")
            compose.openCover()
            compose.waitForText("Вышла версия 2.0")
            assertTrue(compose.onAllNodesWithText("Вышла версия 2.1").fetchSemanticsNodes().isEmpty())
        }
    }

    private companion object {
        val ONE_MINUTE: Duration = Duration.ofMinutes(1)
    }
}
