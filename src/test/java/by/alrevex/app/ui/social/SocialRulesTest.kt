/*
 * Robolectric tests of stamps on family meals, the shared shopping list, friend privacy saves, the
 * fridge of a user without a family and the streak bar, each run against a backend started per
 * test. The same graph signs in as boris and then as anna, so one user's writes show up as another
 * family member's data. Most checks compare three moments: the state right after an action, the
 * state after the server answers, and the state once the backend has been stopped so saves fail.
 */
package by.alrevex.app.ui.social

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import by.alrevex.app.data.DataGraph
import by.alrevex.app.data.DataGraph.Companion.settle
import by.alrevex.app.domain.family.FamilyResult
import by.alrevex.app.domain.friends.FriendsError
import by.alrevex.app.domain.notebook.PeerKind
import by.alrevex.app.domain.notebook.StampCount
import by.alrevex.app.domain.notebook.StampKind
import by.alrevex.app.jobs.appContext
import by.alrevex.app.jobs.launchSignedIn
import by.alrevex.app.jobs.waitForDescription
import by.alrevex.app.jobs.waitForText
import by.alrevex.app.ui.fridge.FridgeViewModel
import by.alrevex.app.ui.friends.FriendPrivacyViewModel
import by.alrevex.app.ui.peer.PeerNotebookViewModel
import by.alrevex.app.ui.points.PointsScreen
import by.alrevex.app.ui.points.PointsViewModel
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn

/** The rules of stamps, the shared shopping list, friend privacy, the fridge's 404 and the streak bar. */
@RunWith(RobolectricTestRunner::class)
class SocialRulesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val backend = BackendStandIn().start()
    private val graph = DataGraph(appContext, backend.baseUrl)

    @After
    fun stop() = backend.stop()

    /** boris makes a family and eats soup; anna joins and opens the fridge. */
    private fun annaAtBorisFridge(): FridgeViewModel {
        graph.signIn("boris")
        // The cast assumes creating the family succeeds; its invite code is what anna joins with
        // below.
        val code = runBlocking { (graph.family.create("Дом") as FamilyResult.Success).value.inviteCode }
        // The only meal boris logs, which borisMeal later finds with single().
        graph.logMeal("суп")
        graph.signIn("anna")
        runBlocking { graph.family.join(code) }
        val vm = FridgeViewModel(graph.notebook, graph.changes)
        // The fridge loads asynchronously; the tests dereference it with !! after this.
        settle("the fridge") { vm.state.value.fridge != null }
        return vm
    }

    /**
     * The one member who is not the signed-in user, and that member's only meal; single() throws
     * if there is not exactly one.
     */
    private fun FridgeViewModel.borisMeal() =
        state.value.fridge!!.members.first { !it.me }.meals.single()

    // The code (FridgeViewModel.stamp, PeerNotebookViewModel.stamp) deliberately rolls nothing back:
    // a failed save only posts a message and the counts stay as stamped.
    @Test
    fun aStampChangesTheCountsAtOnceAndAFailedSaveOnlyPostsAMessage() {
        val fridge = annaAtBorisFridge()
        val borisId = backend.userId("boris")!!
        val mealId = fridge.borisMeal().entryId

        // Checked with no wait, so the counts must change at once.
        fridge.stamp(borisId, mealId, StampKind.YUMMY)
        assertEquals(listOf(StampCount(StampKind.YUMMY, 1)), fridge.borisMeal().stamps)

        // The peer page reads the stamp back from the server, and a new kind replaces it at once.
        val peer = PeerNotebookViewModel(graph.notebook).apply { start(PeerKind.FAMILY, borisId) }
        fun peerEntry() = peer.state.value.let { it.pages[it.today]?.diary?.entries?.single() }
        settle("the stamp on the peer page") { peerEntry()?.myStamp == StampKind.YUMMY }
        val today = peer.state.value.today
        // A different kind from the same user replaces the old stamp: the counts show one AGAIN
        // and no YUMMY.
        peer.stamp(today, mealId, StampKind.AGAIN)
        assertEquals(listOf(StampCount(StampKind.AGAIN, 1)), peerEntry()!!.stamps)

        // From here every save fails.
        backend.stop()
        // A null kind removes the user's stamp.
        fridge.stamp(borisId, mealId, null)
        peer.stamp(today, mealId, null)
        // Checked before any failure arrives, so the removal shows at once.
        assertEquals(emptyList<StampCount>(), fridge.borisMeal().stamps)
        settle("the failure messages") { fridge.state.value.message != null && peer.state.value.message != null }
        assertEquals(emptyList<StampCount>(), fridge.borisMeal().stamps)
        assertEquals(emptyList<StampCount>(), peerEntry()!!.stamps)
    }

    @Test
    fun eachShoppingWriteShowsTheServersList() {
        val fridge = annaAtBorisFridge()
        fun list() = fridge.state.value.fridge!!.shopping.map { it.text to it.checked }
        // boris adds an item behind anna's back; her fridge state is not told of it.
        graph.signIn("boris")
        runBlocking { graph.notebook.addShopping("хлеб") }
        graph.signIn("anna")

        // The padding around the text is expected to be trimmed by the time it comes back from the
        // server.
        fridge.add("  молоко ")
        // No optimistic insert: the list stays as it was until the server's answer arrives.
        assertEquals(emptyList<Pair<String, Boolean>>(), list())
        // The answer carries the whole server list, so boris's "хлеб" appears along with anna's
        // trimmed item.
        settle("the list after adding") { list() == listOf("хлеб" to false, "молоко" to false) }

        graph.signIn("boris")
        runBlocking { graph.notebook.addShopping("сыр") }
        graph.signIn("anna")
        // Ticks "хлеб", the first item.
        fridge.toggle(fridge.state.value.fridge!!.shopping.first())
        // The tick shows at once, before the server's answer and so without boris's new "сыр".
        assertEquals(listOf("хлеб" to true, "молоко" to false), list())
        // After the answer the list is replaced by the server's, which now includes "сыр".
        settle("the list after ticking") { list() == listOf("хлеб" to true, "молоко" to false, "сыр" to false) }
    }

    @Test
    fun friendPrivacyRollsBackToTheSavedValueWhenASaveFails() {
        graph.signIn("anna")
        val vm = FriendPrivacyViewModel(graph.friends)
        settle("privacy") { vm.uiState.value.privacy != null }
        val first = vm.uiState.value.privacy!!

        // The first save succeeds and becomes the saved value that a later failure rolls back to.
        vm.update { it.copy(shareDishes = !it.shareDishes) }
        settle("the first save") { !vm.uiState.value.saving }
        val saved = vm.uiState.value.privacy!!
        assertEquals(!first.shareDishes, saved.shareDishes)

        backend.stop()
        vm.update { it.copy(shareCalories = !it.shareCalories) }
        // The new value shows at once, before the save is tried.
        assertEquals(!saved.shareCalories, vm.uiState.value.privacy!!.shareCalories)
        settle("the failed save") { !vm.uiState.value.saving }
        // It rolls back to the last saved value, not to the value first loaded.
        assertEquals(saved, vm.uiState.value.privacy)
        assertEquals(FriendsError.Network, vm.uiState.value.error)
    }

    @Test
    fun theFridgeOfSomeoneWithoutAFamilyOpensTheFamilyScreen() {
        // vera is never put in a family, so tapping the fridge must lead to the family screen with
        // its create and join actions.
        compose.launchSignedIn("vera").use {
            compose.onNodeWithContentDescription("Холодильник семьи").performClick()
            compose.waitForText("СОЗДАТЬ СЕМЬЮ")
            compose.onNodeWithText("ВСТУПИТЬ ПО КОДУ").assertExists()
        }
    }

    @Test
    fun theStreakBarLeavesTodayOutAndShowsAWholePeriodFull() {
        backend.onboarded("anna")
        graph.signIn("anna")
        val today = LocalDate.now()
        // Logs one meal on each of the 14 days before today, oldest first, and none today.
        for (back in 14L downTo 1L) graph.logMeal("каша", today.minusDays(back))

        val model = PointsViewModel(graph.points)
        DataGraph.show { PointsScreen(onBack = {}, onOpenPaywall = {}, viewModel = model) }.use {
            // 14 days up to yesterday: two whole periods light all seven cells, not none.
            compose.waitForText("Серия: 14 дней")
            compose.waitForDescription("Серия: 7 из 7 дней до премии")

            // Today logged: 15 days, today's own day is left out of the cells, so still seven, not one.
            graph.logMeal("каша", today)
            // The model is reloaded by hand so the screen picks up today's meal.
            model.load()
            compose.waitForText("Серия: 15 дней")
            compose.onNodeWithContentDescription("Серия: 7 из 7 дней до премии").assertExists()
        }
    }
}
