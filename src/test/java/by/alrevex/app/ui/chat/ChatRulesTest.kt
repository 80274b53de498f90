/*
 * Checks ChatViewModel against a BackendStandIn through a DataGraph signed in as an onboarded user
 * with premium granted. One test stops the server to see how a message is shown, failed and resent
 * in place. The other applies actions the consultant offers and checks which cached entries are
 * marked stale and which change keys the graph emits.
 */
package by.alrevex.app.ui.chat

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import by.alrevex.app.data.DataGraph
import by.alrevex.app.data.DataGraph.Companion.settle
import by.alrevex.app.data.cache.CacheKeys
import by.alrevex.app.domain.chat.ChatAuthor
import by.alrevex.app.domain.chat.ChatError
import by.alrevex.app.domain.notebook.ActionStatus
import by.alrevex.app.domain.notebook.ConsultantAction
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonElement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn

/** The consultant chat's rules, with the real repositories against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatRulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = BackendStandIn().start()
    private val graph = DataGraph(context, backend.baseUrl)

    /**
     * Before each test, the user is marked onboarded on the server, the graph signs in, and
     * premium is granted with the value 30.
     */
    @Before
    fun signIn() = runBlocking {
        backend.onboarded("anna")
        graph.signIn("anna")
        backend.grantPremium("anna", 30)
    }

    @After
    fun stop() = backend.stop()

    /**
     * Sends a question and waits until sending has finished, returning that state whether the
     * question was answered or failed.
     */
    private fun ChatViewModel.ask(question: String): ChatUiState {
        setDraft(question)
        send()
        return settle("the answer to «$question»") { uiState.value.takeIf { !it.sending } }
    }

    @Test
    fun theQuestionShowsAtOnceIsMarkedFailedOnANetworkErrorAndIsResentInPlace() {
        val model = graph.chatModel()
        settle("history") { !model.uiState.value.loading }
        // The port is kept so the server can restart where the graph's base URL still points.
        val port = backend.port
        backend.stop()

        model.setDraft("что съесть на ужин?")
        model.send()
        // Read right after send: the question is already shown as pending, sending is set and the
        // draft has been cleared.
        val asking = model.uiState.value
        val bubble = asking.messages.single()
        assertEquals(ChatAuthor.USER to "что съесть на ужин?", bubble.author to bubble.text)
        assertTrue(bubble.pending && asking.sending && asking.draft.isEmpty())

        val failed = settle("the failure") { model.uiState.value.takeIf { !it.sending } }
        assertEquals(ChatError.Network, failed.error)
        // The failed bubble is the same message with only its flags changed.
        assertEquals(listOf(bubble.copy(pending = false, failed = true)), failed.messages)

        backend.start(port)
        // retry resends by id, so the question keeps its place and id and the reply follows it.
        model.retry(bubble.id)
        val answered = settle("the answer") { model.uiState.value.takeIf { !it.sending } }
        assertEquals(listOf(bubble.id to ChatAuthor.USER, answered.messages[1].id to ChatAuthor.ASSISTANT), answered.messages.map { it.id to it.author })
        assertFalse(answered.messages[0].pending || answered.messages[0].failed)
        assertEquals(null, answered.error)
    }

    @Test
    fun anAppliedActionMarksStaleTheCachesOfWhatItChanged() {
        val today = LocalDate.now()
        // Each of these areas is read once so its cache entry exists; stale fails on a key that
        // was never cached.
        runBlocking {
            graph.family.create("Дом")
            graph.diary.diary(today)
            graph.notebook.profile()
            graph.notebook.fridge()
            graph.notebook.presets()
        }
        fun stale(key: String) = runBlocking { graph.cache.read(key, JsonElement.serializer())!!.stale }
        val emitted = mutableListOf<Set<String>>()
        // An Unconfined collector records every emitted set of change keys as it arrives. It is
        // cancelled at the end of the test.
        val bus = CoroutineScope(Dispatchers.Unconfined).apply { launch { graph.changes.changes.collect { emitted += it } } }
        val model = graph.chatModel()
        settle("history") { !model.uiState.value.loading }

        // The last reply must offer exactly one action. After applying it, the helper waits for
        // the status message, consumes it, and returns the action's new state.
        fun applyOffered(question: String): ConsultantAction {
            val offered = model.ask(question).messages.last().actions.values.single()
            model.applyAction(offered.id)
            val done = settle("the applied ${offered.kind}") { model.uiState.value.takeIf { it.message != null } }
            model.consumeMessage()
            return done.messages.last().actions.getValue(offered.id)
        }

        val shopping = applyOffered("купи молоко")
        assertEquals("SHOPPING_ADD" to ActionStatus.APPLIED, shopping.kind to shopping.status)
        assertTrue(stale("fridge"))
        // Adding to the shopping list marks only the fridge cache stale.
        assertFalse(stale(CacheKeys.diary(today)) || stale("profile") || stale("presets"))

        val norm = applyOffered("поставь норму 1800")
        assertEquals("SET_CALORIES" to ActionStatus.APPLIED, norm.kind to norm.status)
        // Setting the calorie norm marks the diary and profile stale but leaves presets fresh.
        assertTrue(stale(CacheKeys.diary(today)) && stale("profile"))
        assertFalse(stale("presets"))

        // One emission per action, in order: shopping first, then targets, profile and diary
        // together.
        assertEquals(listOf(setOf("shopping"), setOf("targets", "profile", "diary")), emitted)
        bus.cancel()
    }
}
