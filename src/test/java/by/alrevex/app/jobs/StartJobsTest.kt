package by.alrevex.app.jobs

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import by.alrevex.app.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J1–J3: the app's start, Google sign-in and the onboarding wizard. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    private val backend = TestBackend.server

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aNewInstallShowsTheLoginScreen() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(10_000) { compose.onAllNodesWithTextCount("Войти через Google") > 0 }
            compose.onNodeWithText("Войти через Google").assertExists()
        }
    }
}
