/*
 * Robolectric tests of StatsViewModel's period windows and of the cached stats it shows, run
 * against a backend started per test. The graph records every request it sends, so statsCalls
 * tells whether stats came from the network or from the cache. Each test signs anna in before it
 * runs and builds its models through graph.statsModel().
 */
package by.alrevex.app.ui.stats

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import by.alrevex.app.data.DataGraph
import by.alrevex.app.data.DataGraph.Companion.meal
import by.alrevex.app.data.DataGraph.Companion.settle
import by.alrevex.app.data.network.dto.CreateFoodEntryRequestDto
import by.alrevex.app.data.network.dto.CreateFoodItemDto
import java.time.Instant
import java.time.LocalDate
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

/** The stats page's period and its cache. */
@RunWith(RobolectricTestRunner::class)
class StatsRulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = BackendStandIn().start()
    private val graph = DataGraph(context, backend.baseUrl)
    /**
     * Read once per test; every window below is checked against this date.
     */
    private val today = LocalDate.now()

    @Before
    fun signIn() {
        graph.signIn("anna")
    }

    @After
    fun stop() = backend.stop()

    /**
     * The lambda gives null until loading is over and both stats and insights are present, and
     * settle returns that state for the test to inspect.
     */
    private fun StatsViewModel.loaded() = settle("stats and insights loaded") {
        uiState.value.takeIf { !it.loading && it.stats != null && it.insights != null }
    }

    /** Calls of `GET .../stats` that reached the network. */
    private fun statsCalls() = graph.sent.count { it.first.endsWith("/stats") }

    @Test
    fun eachPeriodAsksForItsDaysEndingToday() {
        // A new model starts on the month period, as the first assertions check.
        val model = graph.statsModel()
        val month = model.loaded()
        assertEquals(StatsPeriod.MONTH, month.period)
        // 30 days ending today: from is today minus 29 days, to is today.
        assertEquals(today.minusDays(29) to today, month.stats!!.from to month.stats!!.to)
        assertEquals(30, month.stats!!.days.size)

        model.setPeriod(StatsPeriod.WEEK)
        // Waits for the week state specifically, so the month state still on screen cannot pass
        // the wait.
        val week = settle("the week") {
            model.uiState.value.takeIf { it.period == StatsPeriod.WEEK && !it.loading && it.stats?.days?.size == 7 }
        }
        assertEquals(today.minusDays(6) to today, week.stats!!.from to week.stats!!.to)
        // Insights follow the same week window as the stats.
        val insights = model.loaded().insights!!
        assertEquals(today.minusDays(6) to today, insights.from to insights.to)
    }

    @Test
    fun aFreshCachedResultIsShownWithoutReloadingAndAStaleOneIsReloaded() {
        runBlocking { graph.entries.save(meal(500.0, 10.0)) }
        fun kcalToday(s: StatsUiState) = s.stats?.days?.last()?.caloriesKcal
        // The first model has no cache to read, so it makes the one network call counted below.
        assertEquals(500.0, kcalToday(graph.statsModel().loaded()))
        assertEquals(1, statsCalls())

        // A meal logged on another phone: the server changes, this phone's cache is not told.
        runBlocking {
            val item = CreateFoodItemDto("рис", 100.0, 300.0, 3.0, 1.0, 60.0, false)
            // Written through foodApi directly, bypassing graph.entries, so the local cache is not
            // marked stale.
            graph.foodApi.create(CreateFoodEntryRequestDto(UUID.randomUUID().toString(), Instant.now().toString(), today.toString(), items = listOf(item)))
        }
        // A second model shows the cached 500, not the server's new total.
        assertEquals(500.0, kcalToday(graph.statsModel().loaded()))
        // Runs pending main-thread work first, so a reload in the background would already be
        // counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, statsCalls())

        // A meal saved on this phone marks the cached stats stale: the page reloads them.
        runBlocking { graph.entries.save(meal(200.0, 10.0)) }
        // 1000 kcal is 500 + 200 saved here plus the other phone's item with 300.0, and that total
        // is only visible after a real reload.
        with(graph.statsModel()) { settle("reloaded stats") { kcalToday(uiState.value) == 1000.0 } }
        assertEquals(2, statsCalls())
    }

    @Test
    fun aWindowCachedEndingYesterdayIsReloadedEndingToday() {
        val yesterday = today.minusDays(1)
        // Fills the cache with the month window ending yesterday.
        runBlocking { graph.stats.stats(yesterday.minusDays(29), yesterday) }
        val model = graph.statsModel()
        // The model must not accept that window and must load one ending today.
        settle("the month ending today") { model.uiState.value.stats?.to == today }
    }
}
