/*
 * Drives the notebook's day page through five user journeys under Robolectric, on the 360×800 dp
 * screen that NOTEBOOK_PHONE sets. Each test seeds a user and meals straight into the shared
 * TestBackend server and signs in through compose.launchSignedIn. It then acts through the waiting
 * helpers inherited from NotebookJobHelpers, such as described, see, tap, field and await, which
 * poll the Compose tree and let the main thread run between checks. Results are checked both on
 * screen and by reading the backend back, so each gesture is tied to the data it should change.
 */
package by.alrevex.app.jobs

import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import by.alrevex.app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The day page of the notebook and what its labels and notes do. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NOTEBOOK_PHONE)
class DayBookJobsTest : NotebookJobHelpers() {

    @Test
    fun theDayBookShowsTheLabelsAndTotalsOfTheDayAndFlipsToThePreviousDay() {
        // The user is seeded on the backend. Two meals today and one a day earlier give the page
        // and its previous day different labels and totals.
        backend.onboarded("dora")
        backend.addMeal("dora", "гречка", 200.0)
        backend.addMeal("dora", "курица", 150.0)
        backend.addMeal("dora", "яблоко", 180.0, daysAgo = 1)
        compose.launchSignedIn("dora")

        described("Гречка")
        described("Курица")
        // The total covers only today's two labels. The apple belongs to yesterday's page and
        // shows up only after the flip.
        described("Всего 468 из 2060")
        described("Предыдущий день").performClick()
        val yesterday = LocalDate.now().minusDays(1)
        // The heading is the Russian weekday and date from the pattern "EEEE, d MMMM". The pattern
        // yields a lowercase weekday, so its first letter is raised to match the page title.
        see(DateTimeFormatter.ofPattern("EEEE, d MMMM", Locale("ru")).format(yesterday).replaceFirstChar { it.uppercase() })
        described("Яблоко")
        described("Всего 94 из 2060")
    }

    @Test
    fun aChangedMassIsSavedWithTheNextVersionAndAStaleVersionShowsTheConflict() {
        backend.onboarded("egor")
        val id = backend.addMeal("egor", "гречка", 200.0)
        compose.launchSignedIn("egor")

        // A double tap opens the label editor, which is confirmed by its title on the next line.
        described("Гречка").performTouchInput { doubleClick() }
        see("Правка этикетки")
        field("Граммы блюда").typeOver("250")
        pullLabelDown("ГРЕЧКА")
        see("Приклеено")
        // The backend returns the pair (grams list, entry version). After the first save from the
        // app, the entry must hold 250 g at version 2.
        await { backend.entryGramsAndVersion("egor", id) == (listOf<Double?>(250.0) to 2) }
        tap("Готово")

        // The entry is changed behind the app's back, so its version moves to 3 while the app
        // still holds 2. This makes the next save from the app stale.
        backend.editElsewhere("egor", id)
        // After the first save, the label is described by its new mass, so it is found as "250
        // грамм".
        described("250 грамм").performTouchInput { doubleClick() }
        field("Граммы блюда").typeOver("300")
        pullLabelDown("ГРЕЧКА")
        see("Эту этикетку уже поправили", substring = true)
        // The stale save must not land: the grams stay at 250 and the version stays at 3.
        assertEquals(listOf<Double?>(250.0) to 3, backend.entryGramsAndVersion("egor", id))
    }

    @Test
    fun aLabelIsRepeatedTodayKeptAsAPresetAndDeletedByItsGesturesAndMenu() {
        backend.onboarded("fima")
        backend.addMeal("fima", "гречка", 200.0)
        compose.launchSignedIn("fima")

        // A 200 px swipe to the right opens the label's quick actions, and repeating adds a second
        // copy of the meal today.
        described("Гречка").swipeFromCentre(200f)
        tap("Повторить")
        await { backend.mealsToday("fima") == listOf("Гречка", "Гречка") }

        described("Гречка").performTouchInput { longClick() }
        tap("В заготовки")
        await { backend.presets("fima") == listOf("Гречка") }

        // A swipe to the left asks for confirmation first. Only after confirming does the backend
        // drop one of the two copies.
        described("Гречка").swipeFromCentre(-200f)
        see("Удалить запись?")
        tap("Удалить")
        await { backend.mealsToday("fima") == listOf("Гречка") }
    }

    @Test
    fun todaysTipShowsOnTheStickyNoteAndTearingItOffHidesItForTheDay() {
        backend.onboarded("gala")
        backend.addMeal("gala", "яблоко", 180.0, daysAgo = 1)
        compose.launchSignedIn("gala")

        // The sticky note's description quotes yesterday's protein, which comes from the one apple
        // logged a day ago. A 300 px swipe tears the note off.
        described("Вчера белка было 1 из 129 г").swipeFromCentre(300f)
        // The test waits separately for the note to leave the screen and for the backend to mark
        // the tip torn today. Each wait checks a different side of the same gesture.
        await { compose.onAllNodesWithContentDescription("Совет на", substring = true).fetchSemanticsNodes().isEmpty() }
        await { backend.tipTornToday("gala") }
    }

    @Test
    fun coachMarksShowOnceOnTheFirstDayPageAndAgainAfterAResetFromTheCover() {
        // With hintsSeen = false the user starts with the coach marks unseen, so the first day
        // page must show them.
        val scenario = compose.launchSignedIn("hana", hintsSeen = false)
        see("ВПЕРВЫЕ · ФОРЗАЦ")
        tap("Понятно")
        gone("ВПЕРВЫЕ · ФОРЗАЦ")

        // Relaunching the activity shows whether having seen the marks was remembered.
        scenario.close()
        ActivityScenario.launch(MainActivity::class.java)
        described("Записать еду")
        // Two seconds on the main clock give any delayed coach mark time to appear before the test
        // asserts it is absent.
        compose.mainClock.advanceTimeBy(2_000)
        compose.onNodeWithText("ВПЕРВЫЕ · ФОРЗАЦ").assertDoesNotExist()

        openCover()
        // Both buttons lie below the visible part of the cover, hence scroll = true.
        tap("Показать подсказки заново", scroll = true)
        tap("К дню", scroll = true)
        see("ВПЕРВЫЕ · ФОРЗАЦ")
    }
}
