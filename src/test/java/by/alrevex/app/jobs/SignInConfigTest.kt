/*
 * Checks that sign-in fails with a visible configuration error when the Google web client id
 * property is empty. The property is set as the test object is built, before the activity launches
 * and reads it. The test launches MainActivity on a fresh install, taps the Google button, waits
 * for the banner and taps it away.
 */
package by.alrevex.app.jobs

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import by.alrevex.app.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A build without the Google web client id setting ends sign-in in the configuration error banner. */
@RunWith(RobolectricTestRunner::class)
class SignInConfigTest {
    /**
     * The empty client id is set when the backend field is initialised, so it is already in place
     * when the activity starts.
     */
    private val backend = TestBackend.server.also { System.setProperty("app.google.web.client.id", "") }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aMissingClientIdShowsTheBannerUntilTapped() {
        freshInstall()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Войти через Google")
            compose.onNodeWithText("Войти через Google").performClick()
            // The banner shows its error line, which is matched in part, together with a hint to
            // tap it away.
            compose.waitForText("Приложение настроено неверно", substring = true)
            compose.onNodeWithText("Нажми, чтобы скрыть").performClick()
            // A single tap on the hint removes the whole banner.
            compose.onNodeWithText("Приложение настроено неверно", substring = true).assertDoesNotExist()
        }
    }
}
