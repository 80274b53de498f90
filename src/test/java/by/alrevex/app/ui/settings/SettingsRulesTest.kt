/*
 * Robolectric tests that drive the settings, paywall and Telegram link view models, and two of
 * their Compose screens, against a backend started on this machine, checking the app's own rules
 * rather than the server's. Each test instance resets the install, starts the backend and builds a
 * DataGraph aimed at its base URL; @After stops the backend. A typical test signs a user in
 * through the graph and builds a view model from the graph's repositories. It then polls with
 * settle until the loaded state appears and asserts on view-model state, on the requests recorded
 * in graph.sent, or on what the backend stored.
 */
package by.alrevex.app.ui.settings

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performScrollTo
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.work.WorkInfo
import androidx.work.WorkManager
import by.alrevex.app.data.DataGraph
import by.alrevex.app.data.DataGraph.Companion.settle
import by.alrevex.app.data.network.dto.UpdatePreferencesDto
import by.alrevex.app.data.settings.notebookSettingsStore
import by.alrevex.app.domain.telegram.LinkFailure
import by.alrevex.app.jobs.appContext
import by.alrevex.app.jobs.freshInstall
import by.alrevex.app.jobs.waitForText
import by.alrevex.app.ui.premium.PaywallViewModel
import by.alrevex.app.ui.telegram.TelegramLinkScreen
import by.alrevex.app.ui.telegram.TelegramLinkViewModel
import by.alrevex.app.ui.telegram.text
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn

/** The rules of the stop list, reminders, the norm dialog, a purchase's request id and Telegram link failures. */
@RunWith(RobolectricTestRunner::class)
class SettingsRulesTest {
    /**
     * The empty rule launches no activity; screens appear only inside the DataGraph.show blocks
     * below, where the rule's finders reach them.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    // Settings and the session are process-wide stores: each test starts from a new install.
    private val cleared = freshInstall()
    /**
     * JUnit builds a new instance for every test method, so each test gets its own running
     * backend, and stop() closes it afterwards.
     */
    private val backend = BackendStandIn().start()
    /**
     * Declared after cleared, so the install is reset before the graph is built over it; fields
     * initialise in declaration order.
     */
    private val graph = DataGraph(appContext, backend.baseUrl)

    @After
    fun stop() = backend.stop()

    /**
     * The user is onboarded on the backend before signing in, so the profile and stop list the
     * view model loads exist there.
     */
    private fun settingsModel(user: String): NotebookSettingsViewModel {
        backend.onboarded(user)
        graph.signIn(user)
        val vm = NotebookSettingsViewModel(graph.settings, graph.notebook, graph.friends, graph.reminders)
        // The tests then dereference stopList with !!, which is safe only once this wait has
        // passed.
        settle("the profile and stop list") { vm.state.value.profile != null && vm.state.value.stopList != null }
        return vm
    }

    @Test
    fun theStopListAddsWithoutCaseInsensitiveDuplicates() {
        val vm = settingsModel("anna")
        vm.addAvoid("Арахис")
        settle("the first item") { vm.state.value.stopList!!.avoid == listOf("Арахис") }
        // Differs from the first item only in case, so it must not be added.
        vm.addAvoid("арахис")
        // The stand-in server drops such duplicates itself, so the app's own rule shows in what it sends.
        fun avoidSent() = graph.sent.filter { it.first.startsWith("PATCH") && it.first.endsWith("/preferences") }
            .map { graph.json.decodeFromString(UpdatePreferencesDto.serializer(), it.second).allergies }
        // Each add sends one PATCH of the preferences, so two requests means the second add was
        // sent too; its allergies list must still hold the single item.
        settle("the second save") { avoidSent().size == 2 }
        assertEquals(listOf("Арахис"), avoidSent().last())

        // "Стараюсь меньше" lives only in the local settings.
        vm.addLess("Сахар")
        // The assertion right after has no settle, so the less list must change synchronously in
        // the local settings.
        vm.addLess("САХАР")
        assertEquals(listOf("Сахар"), vm.settings.value.stopList.less)
    }

    @Test
    fun twoQuickAdditionsToTheStopListAreBothKept() {
        val vm = settingsModel("anna")
        // No wait between the two adds: the second must build on the first rather than on the list
        // loaded before it, or "Арахис" would be lost.
        vm.addAvoid("Арахис")
        vm.addAvoid("Мёд")
        settle("both items") { vm.state.value.stopList!!.avoid == listOf("Арахис", "Мёд") }
    }

    @Test
    fun aSettingChangedOfflineIsSentByTheNextPullAfterTheDayStartMoved() {
        // No view model here; the test drives graph.settings directly.
        backend.onboarded("anna")
        graph.signIn("anna")
        fun theme(name: String) = graph.settings.update { it.copy(look = it.look.copy(theme = name)) }
        theme("LINED")
        settle("the first theme at the server") { "LINED" in backend.settings("anna").toString() }
        // The port is kept so the backend can come back at the same address the graph already
        // uses.
        val port = backend.port
        backend.stop()
        // With the backend down, the push of this theme fails and the change stays local only.
        theme("KRAFT")
        // The request is still recorded in graph.sent even though it failed, which shows the push
        // was attempted.
        settle("the push that failed") { graph.sent.any { it.first.endsWith("/settings") && "KRAFT" in it.second } }
        // 300 minutes after midnight, that is 05:00.
        graph.settings.setDayStart(300)
        // Reads the raw JSON under the "json" key of the settings DataStore, so the new day start
        // is known to be written to disk before the pull.
        settle("the day start on disk") {
            runBlocking { appContext.notebookSettingsStore.data.first()[stringPreferencesKey("json")] }?.contains("\"dayStartMinutes\":300")
        }
        backend.start(port)

        // The pull must not overwrite the unsent "KRAFT" with the server's "LINED"; the two
        // asserts show it kept the local value and also pushed it to the server.
        runBlocking { graph.settings.pull() }
        assertEquals("KRAFT", graph.settings.settings.value.look.theme)
        assertTrue("KRAFT" in backend.settings("anna").toString())
    }

    @Test
    fun reminderTimesAreKeptAtThreeAndHandedToTheScheduler() {
        val vm = settingsModel("anna")
        // One unique work per slot, meal-reminder-0 to meal-reminder-2; a slot with no enqueued
        // work is dropped, so the list shows only the scheduled times, in slot order.
        fun scheduled() = (0..2).mapNotNull { slot ->
            WorkManager.getInstance(appContext).getWorkInfosForUniqueWork("meal-reminder-$slot").get(10, TimeUnit.SECONDS)
                .singleOrNull { it.state == WorkInfo.State.ENQUEUED }
                // The time it next runs, to the nearest minute.
                ?.let { Instant.ofEpochMilli(it.nextScheduleTimeMillis + 30_000).atZone(ZoneId.systemDefault()).format(HH_MM) }
        }
        // Added out of order: after "13:00" three times are held, so of the four only the earliest
        // three are kept, "07:30" gets in and "19:00" falls out.
        listOf("19:00", "08:00", "13:00", "07:30").forEach(vm::addReminder)
        assertEquals(listOf("07:30", "08:00", "13:00"), vm.settings.value.signals.reminders)
        // The scheduler must hold the same three times in the same order as the settings.
        assertEquals(listOf("07:30", "08:00", "13:00"), scheduled())

        vm.removeReminder("08:00")
        // Removing one time leaves slot work for only two, so the third slot's enqueued work is
        // gone.
        assertEquals(listOf("07:30", "13:00"), scheduled())
    }

    @Test
    fun theNormDialogTakes1200To6000KcalAndTheResetGoesBackToTheFormula() {
        val vm = settingsModel("anna")
        // Reads the calories target the backend stores for anna, under a lock on its db.
        fun serverKcal() = synchronized(backend.db) { backend.db.targets(backend.db.userByKey("anna")!!)!!.caloriesKcal }
        // Taken before any change, so it is the formula value the reset must return to.
        val formula = serverKcal()
        DataGraph.show { CountingScreen(onBack = {}, viewModel = vm) }.use {
            compose.onNodeWithText("ИЗМЕНИТЬ НОРМУ").performScrollTo().performClick()
            val kcal = compose.onNodeWithText("Калории в день")
            // 1199 and 6001 lie just outside 1200 to 6000 and must disable Save; both bounds
            // themselves enable it. The loop ends with 1200 typed, which the next click saves.
            for ((typed, allowed) in listOf("1199" to false, "6001" to false, "6000" to true, "1200" to true)) {
                kcal.performTextClearance()
                kcal.performTextInput(typed)
                compose.onNodeWithText("Сохранить").apply { if (allowed) assertIsEnabled() else assertIsNotEnabled() }
            }
            compose.onNodeWithText("Сохранить").performClick()
            // The label shown once a manual norm is in force.
            compose.waitForText("Своя норма")
            assertEquals(1200.0, serverKcal(), 0.0)

            // The reset asks for the formula norm again; the server's target must equal the value
            // read before the dialog.
            compose.onNodeWithText("ПЕРЕСЧИТАТЬ ПО ФОРМУЛЕ").performScrollTo().performClick()
            compose.waitForText("По формуле (Миффлин — Сан-Жеор)")
            assertEquals(formula, serverKcal(), 0.0)
        }
    }

    @Test
    fun aPurchaseRetriedAfterALostAnswerKeepsItsRequestIdAndIsChargedOnce() {
        // The user signs in without onboarding; the paywall needs only the offer and the points
        // balance.
        graph.signIn("anna")
        val vm = PaywallViewModel(graph.premium, graph.friends)
        settle("the offer") { vm.uiState.value.offer != null }
        val plan = vm.uiState.value.offer!!.plans.first()
        val start = backend.balance("anna")
        // The grant is exactly the plan's price, so one charge brings the balance back to start
        // and a second charge would take it below.
        backend.grantPoints("anna", plan.points)

        vm.askBuy(plan)
        // The reply to the next request is dropped after the server has handled it, so the
        // purchase went through but the app never heard.
        graph.dropNextReply = true
        vm.confirmBuy()
        settle("the lost answer") { !vm.uiState.value.busy }
        // After the lost answer the confirm dialog still holds the plan, so the user can retry;
        // the balance equal to start shows the first charge did happen.
        assertEquals(plan, vm.uiState.value.confirmPlan)
        assertEquals(start, backend.balance("anna"))

        // The retry goes out with the same request id, so the server recognises the purchase
        // instead of charging again.
        vm.confirmBuy()
        settle("the retry") { vm.uiState.value.confirmPlan == null }
        assertEquals("Эта покупка уже прошла, баллы второй раз не списаны.", vm.uiState.value.message)
        assertEquals(start, backend.balance("anna"))
    }

    @Test
    fun eachLinkFailureHasItsOwnTextAndALinkMarksTheSession() {
        // Each LinkFailure has a non-blank text and no two share one: the set of non-blank texts
        // is as large as the enum.
        assertEquals(LinkFailure.entries.size, LinkFailure.entries.map { it.text() }.filter { it.isNotBlank() }.toSet().size)

        graph.signIn("boris")
        // boris links this Telegram account first, so a later code for it belongs to someone else.
        runBlocking { graph.telegram.link(backend.issueTelegramCode("tg-boris")) }
        graph.signIn("anna")
        val vm = TelegramLinkViewModel(graph.telegram, graph.session)
        DataGraph.show { TelegramLinkScreen(onBack = {}, viewModel = vm) }.use {
            val field = compose.onNodeWithText("Код из бота")
            fun link(code: String) {
                field.performTextClearance()
                field.performTextInput(code)
                compose.onNodeWithText("Привязать").performClick()
            }
            // A code the backend never issued, so the link fails as invalid.
            link("000000")
            compose.waitForText(LinkFailure.INVALID_CODE.text())
            link(backend.issueTelegramCode("tg-boris"))
            // A fresh code for boris's Telegram account fails as already linked to another user.
            compose.waitForText(LinkFailure.ALREADY_LINKED_TO_OTHER.text())
            // The new failure replaces the previous text instead of adding to it.
            compose.onNodeWithText(LinkFailure.INVALID_CODE.text()).assertDoesNotExist()

            link(backend.issueTelegramCode("tg-anna"))
            compose.waitForText("Telegram привязан.")
        }
        // A successful link is written into the stored session, not only shown on screen.
        assertTrue(runBlocking { graph.storage.read()!!.telegramLinked })
        assertNull(vm.state.value.failure)
    }

    private companion object {
        /**
         * Formats the next run time in scheduled() the way reminder times are stored.
         */
        val HH_MM: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
    }
}
