/*
 * Checks the day book's rules in Compose under Robolectric. LabelItem is shown alone, with
 * callbacks that record what each gesture asked for, while the gesture settings change.
 * DashboardScreen is shown with a real DashboardViewModel against a BackendStandIn, to check the
 * totals that include a queued entry and a day start that keeps the book on yesterday. The default
 * time zone is changed by one test and put back afterwards.
 */
package by.alrevex.app.ui.dashboard

import android.content.Context
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ApplicationProvider
import by.alrevex.app.data.DataGraph
import by.alrevex.app.data.DataGraph.Companion.meal
import by.alrevex.app.data.DataGraph.Companion.settle
import by.alrevex.app.data.local.CoachMarkStore
import by.alrevex.app.domain.diary.DiaryEntry
import by.alrevex.app.domain.diary.DiaryItem
import by.alrevex.app.domain.diary.Macros
import by.alrevex.app.domain.food.SaveEntryResult
import by.alrevex.app.domain.notebook.Outcome
import by.alrevex.app.domain.settings.GestureAction
import by.alrevex.app.domain.settings.GestureSettings
import by.alrevex.app.domain.settings.NotebookSettings
import by.alrevex.app.ui.coach.CoachMark
import by.alrevex.app.ui.theme.LocalNotebookSettings
import by.alrevex.app.ui.theme.TagliTheme
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn

/** The day book's rules — label gestures, the plate with pending entries, the logical today. */
@RunWith(RobolectricTestRunner::class)
class DashboardRulesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The default zone is kept here so stop can restore it after the day-start test replaces it.
     */
    private val zone = TimeZone.getDefault()
    private val backend = BackendStandIn().start()

    @After
    fun stop() {
        backend.stop()
        TimeZone.setDefault(zone)
    }

    /**
     * A single buckwheat item whose macros equal the entry's totals.
     */
    private val entry = DiaryEntry(
        id = "e1", eatenAt = Instant.now(), mealType = null, comment = null, totals = Macros(220.0, 8.0, 2.0, 43.0),
        items = listOf(DiaryItem("i1", "Гречка", 200.0, Macros(220.0, 8.0, 2.0, 43.0))), clientEntryId = "c1",
    )

    /** Shows the label of [entry] under [gestures]; returns what its callbacks were asked to do. */
    private fun showLabel(gestures: () -> GestureSettings): MutableList<String> {
        val ran = mutableListOf<String>()
        // The gestures lambda is read on each composition, so state it reads changes the label's
        // settings without showing it again.
        DataGraph.show {
            CompositionLocalProvider(LocalNotebookSettings provides NotebookSettings(gestures = gestures())) {
                TagliTheme {
                    LabelItem(
                        entry, 1,
                        onDelete = { ran += GestureAction.DELETE },
                        onEdit = { ran += GestureAction.EDIT + ":" + it.entryId },
                        onRepeat = { e, _ -> ran += GestureAction.REPEAT + ":" + e.id },
                        onPreset = { e, _ -> ran += GestureAction.PRESET + ":" + e.id },
                    )
                }
            }
        }
        return ran
    }

    /**
     * The label is found by the item name in its content description.
     */
    private val label get() = compose.onNodeWithContentDescription("Гречка", substring = true)

    @Test
    fun eachGestureActionRunsItsOwnCallbackAndMenuOpensTheMenu() {
        // Held in Compose state, so each assignment in the loop recomposes the label that is
        // already shown.
        var gestures by mutableStateOf(GestureSettings())
        val ran = showLabel { gestures }
        val expected = mapOf(
            GestureAction.DELETE to listOf("DELETE"),
            GestureAction.REPEAT to listOf("REPEAT:e1"),
            GestureAction.EDIT to listOf("EDIT:e1"),
            GestureAction.PRESET to listOf("PRESET:e1"),
            GestureAction.MENU to emptyList(),
            GestureAction.NONE to emptyList(),
        )
        // The setting changes while the label stays on screen, as when the server's settings arrive after the
        // page is shown. MENU goes last: the menu it opens stays open.
        for (action in GestureAction.ALL.sortedBy { it == GestureAction.MENU }) {
            // Only the double tap is set, so every round tests the same gesture with a different
            // action.
            gestures = GestureSettings(doubleTap = action)
            compose.waitForIdle()
            // The list is cleared before each tap so it holds only this round's calls.
            ran.clear()
            label.performTouchInput { doubleClick() }
            compose.waitForIdle()
            assertEquals(action, expected.getValue(action), ran)
            // The menu is detected by its "В заготовки" item, which shows only while the menu is
            // open.
            val menuShown = compose.onAllNodesWithText("В заготовки").fetchSemanticsNodes().isNotEmpty()
            assertEquals(action, action == GestureAction.MENU, menuShown)
        }
        // The menu's item runs its action and closes the menu.
        compose.onNodeWithText("В заготовки").performClick()
        compose.waitForIdle()
        // The menu item runs the preset callback for e1.
        assertEquals(listOf("PRESET:e1"), ran)
        compose.onNodeWithText("В заготовки").assertDoesNotExist()
    }

    @Test
    fun eachGestureReadsItsOwnSetting() {
        // The four gestures map to four different actions, so the order of results shows which
        // setting each gesture read.
        val ran = showLabel {
            GestureSettings(swipeLeft = GestureAction.PRESET, swipeRight = GestureAction.EDIT, doubleTap = GestureAction.DELETE, longPress = GestureAction.REPEAT)
        }
        label.performTouchInput { swipeLeft() }
        compose.waitForIdle()
        label.performTouchInput { swipeRight() }
        compose.waitForIdle()
        label.performTouchInput { doubleClick() }
        compose.waitForIdle()
        label.performTouchInput { longClick() }
        compose.waitForIdle()
        assertEquals(listOf("PRESET:e1", "EDIT:e1", "DELETE", "REPEAT:e1"), ran)
    }

    @Test
    fun theDayPageCountsPendingEntriesInItsTotalsAndThePlateShowsTheOverflow() {
        // This test uses its own graph against this class's server.
        val graph = DataGraph(context, backend.baseUrl)
        runBlocking {
            backend.onboarded("anna")
            graph.signIn("anna")
            // The norm is 2000 kcal with 80, 70 and 250 g; the description checked below reads
            // these as protein, fat and carbs.
            assertTrue(graph.notebook.setTargets(2000, 80, 70, 250) is Outcome.Ok)
            assertTrue(graph.entries.save(meal(500.0, 70.0)) is SaveEntryResult.Success)
            // The server is stopped so the second meal is queued, then restarted on the same port.
            val port = backend.port
            backend.stop()
            assertEquals(SaveEntryResult.Queued, graph.entries.save(meal(300.0, 20.0)))
            backend.start(port)
            // Every coach mark is recorded as shown before the dashboard appears.
            CoachMark.entries.forEach { CoachMarkStore(context).markShown(it.id) }
        }
        showDashboard(graph.dashboard())
        // 70 g saved + 20 g queued against 80 g: the plate speaks the day with the queued meal.
        compose.waitUntil(10_000) {
            // The test waits for a description that mentions the unsent entry.
            compose.onAllNodesWithContentDescription("ещё не отправлено", substring = true).fetchSemanticsNodes().isNotEmpty()
        }
        // The totals include the queued meal: 500 + 300 = 800 kcal, and protein 70 + 20 = 90
        // against 80, which is 10 over.
        compose.onNodeWithContentDescription(
            "Белки 90 из 80 грамм — на 10 больше нормы, жиры 2 из 70, углеводы 2 из 250. Всего 800 из 2000 килокалорий",
        ).assertExists()
    }

    private fun showDashboard(model: DashboardViewModel) = DataGraph.show {
        CompositionLocalProvider(LocalNotebookSettings provides NotebookSettings()) {
            TagliTheme {
                DashboardScreen(onAddFood = {}, onEditEntry = {}, onOpenFriends = {}, onOpenFamily = {}, onOpenCover = {}, viewModel = model)
            }
        }
    }

    @Test
    fun withADayStartTheBookOpensOnTheLogicalTodayAndNeverPastIt() {
        // The device's clock reads about 02:00; the day starts at 04:00, so it is still yesterday.
        val utcMinutes = LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60
        // The offset in minutes is 120 minus the UTC minutes, wrapped into -720 to 719. At 10:00
        // UTC (600) this gives 120 - 600 + 720 = 240, and 240 - 720 = -480, which is UTC-8 and
        // 02:00 local. At 00:30 UTC (30) it gives 810 - 720 = 90, which is +01:30 and again 02:00
        // local.
        val zone = ZoneOffset.ofTotalSeconds(60 * (Math.floorMod(2 * 60 - utcMinutes + 12 * 60, 24 * 60) - 12 * 60))
        TimeZone.setDefault(TimeZone.getTimeZone(zone))
        // The backend's database uses the same zone, so both sides agree on which calendar day it
        // is.
        backend.db.zone = ZoneId.systemDefault()
        val calendarToday = LocalDate.now()
        val logicalToday = calendarToday.minusDays(1)
        val graph = DataGraph(context, backend.baseUrl)
        runBlocking {
            backend.onboarded("anna")
            graph.signIn("anna")
            // 240 minutes puts the day start at 04:00, after the local 02:00.
            assertTrue(graph.notebook.updateNotebook(dayStartMinutes = 240) is Outcome.Ok)
            // The meal is saved on the logical day, which lets the page for that day be checked by
            // its 400 kcal.
            graph.entries.save(meal(400.0, 10.0, day = logicalToday))
        }
        val model = graph.dashboard()
        // Both today and the selected day start at the logical day, one day behind the calendar.
        assertEquals(logicalToday, model.today.value)
        assertEquals(logicalToday, model.selected.value)
        // The test waits until pages for the logical today and the day before both hold a diary.
        val pages = settle("the logical today and the day before") {
            model.pages.value.takeIf { p -> listOf(logicalToday, logicalToday.minusDays(1)).all { p[it]?.diary != null } }
        }
        // No page is loaded for the calendar today.
        assertEquals(setOf(logicalToday, logicalToday.minusDays(1)), pages.keys)
        assertEquals(400.0, pages.getValue(logicalToday).diary!!.consumed.caloriesKcal, 0.01)

        // Settling on a page past the logical today leaves both the selection and today unchanged.
        model.onPageSettled(calendarToday)
        assertEquals(logicalToday, model.selected.value)
        assertEquals(logicalToday, model.today.value)
    }
}
