/*
 * Checks where MainActivity starts under Robolectric. A fresh install on a connected device opens
 * the Google login screen with no offline notice. A session left by an earlier launch opens the
 * notebook instead, and with the device offline it shows the "Нет сети" strip.
 */
package by.alrevex.app.jobs

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import by.alrevex.app.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's start routes by the stored session and shows when the device is offline. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    private val backend = TestBackend.server

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aNewInstallShowsTheLoginScreen() {
        freshInstall()
        deviceOnline(true)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Войти через Google")
            compose.onNodeWithText("Нет сети", substring = true).assertDoesNotExist()
        }
    }

    @Test
    fun aStoredSessionOpensTheNotebookAndNoNetworkShowsTheOfflineStrip() {
        // The launch is closed at once; it only leaves a stored session behind. The network is
        // then turned off before the second launch.
        compose.launchSignedIn("anna").close()
        deviceOnline(false)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForDescription("Записать еду")
            compose.waitForText("Нет сети", substring = true)
            compose.onNodeWithText("Войти через Google").assertDoesNotExist()
        }
    }
}
