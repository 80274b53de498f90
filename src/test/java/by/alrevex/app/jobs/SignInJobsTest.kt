/*
 * Drives MainActivity under Robolectric through two sign-in paths: a Google account picker that
 * comes back empty, and a new user who steps through the onboarding wizard. Both tests act through
 * the shared compose rule. They wait for a text to appear before they tap it. The wizard test then
 * checks what the shared backend server stored once the activity has been closed.
 */
package by.alrevex.app.jobs

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.google.StandInGoogleSignIn

/** Google sign-in from the login screen and the onboarding wizard of a new user. */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {
    /**
     * Reading TestBackend.server starts the shared server and sets the base URL properties on
     * first use, and this field is set up before any test method launches an activity.
     */
    private val backend = TestBackend.server

    /**
     * An empty rule launches nothing itself, so each test opens the activity on its own, through
     * ActivityScenario or launchSignedIn.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Gives the birth date yearsAgo years and one day back, written as eight digits (day, month,
     * year) with no separators. For example, born(16) describes someone who turned 16 yesterday.
     */
    private fun born(yearsAgo: Long) =
        LocalDate.now().minusYears(yearsAgo).minusDays(1).format(DateTimeFormatter.ofPattern("ddMMyyyy"))

    /**
     * onNodeWithText fails unless exactly one node shows "Дальше", so each call also checks that
     * the step has a single next button.
     */
    private fun next() = compose.onNodeWithText("Дальше").performClick()

    @Test
    fun aCancelledPickerLeavesTheLoginScreenReadyToTryAgain() {
        freshInstall()
        // A null account makes the picker return with nothing, which is the cancelled case under
        // test.
        StandInGoogleSignIn.account = null
        androidx.test.core.app.ActivityScenario.launch(by.alrevex.app.MainActivity::class.java).use {
            compose.waitForText("Войти через Google")
            compose.onNodeWithText("Войти через Google").performClick()
            compose.waitForIdle()
            compose.waitForText("Войти через Google")
            // After the cancel the screen must be back where it started: the button is there again
            // and no node shows the tap-to-hide text.
            compose.onNodeWithText("Нажми, чтобы скрыть").assertDoesNotExist()
        }
    }

    @Test
    fun aNewUserGoesThroughTheWizardAndLandsInTheNotebook() {
        compose.launchSignedIn("vera", onboarded = false).use {
            compose.waitForText("Давай познакомимся")
            compose.onNodeWithText("Женщина").performClick()
            val birth = compose.onNode(hasSetTextAction())
            // At 11 the wizard shows the age-13 notice, and pressing next must leave the user on
            // the first step, as the following assertion checks.
            birth.performTextInput(born(11))
            compose.waitForText("Tagli пока для тех, кому исполнилось 13", substring = true)
            next()
            compose.onNodeWithText("Давай познакомимся").assertExists()

            // The same field is replaced rather than appended to, so the date now gives an age of
            // 16 and the under-18 note appears.
            birth.performTextReplacement(born(16))
            compose.waitForText("До 18 лет", substring = true)
            next()
            compose.waitForText("Рост и вес")
            // The two text fields are taken by position: the first gets the height and the second
            // gets the weight.
            compose.onAllNodes(hasSetTextAction())[0].performTextInput("165")
            compose.onAllNodes(hasSetTextAction())[1].performTextInput("55")
            next()
            // A minor skips the goal: the norm keeps the weight.
            compose.waitForText("Сижу большую часть дня")
            compose.onNodeWithText("Сижу большую часть дня").performClick()
            next()
            compose.waitForText("Не тренируюсь")
            compose.onNodeWithText("Не тренируюсь").performClick()
            next()
            compose.waitForText("Открыть блокнот")
            compose.onNodeWithText("Открыть блокнот").performClick()
            compose.waitForDescription("Записать еду")
        }
        // Checked after use has closed the activity: the server holds MAINTAIN and the 55 entered
        // on the height and weight step.
        assertEquals("MAINTAIN" to 55.0, backend.goalAndWeight("vera"))
    }
}
