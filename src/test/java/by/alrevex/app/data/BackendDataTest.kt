/*
 * Runs the app's repositories, wired by DataGraph, against a BackendStandIn server that each test
 * instance starts and each test stops. Each test signs in through graph.signIn, which stores the
 * session that later calls authenticate with. It then checks one flow end to end: sign-in and
 * token refresh, saving and reading a day, the offline queue drained by FoodEntrySyncWorker,
 * families, friends, and premium bought with points. A test changes the current user by signing in
 * again as another sub.
 */
package by.alrevex.app.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import by.alrevex.app.data.sync.FoodEntrySyncWorker
import by.alrevex.app.domain.diary.DiaryResult
import by.alrevex.app.domain.diary.Macros
import by.alrevex.app.domain.family.FamilyError
import by.alrevex.app.domain.family.FamilyReason
import by.alrevex.app.domain.family.FamilyResult
import by.alrevex.app.domain.food.DraftItem
import by.alrevex.app.domain.food.FoodEntryDraft
import by.alrevex.app.domain.food.SaveEntryResult
import by.alrevex.app.domain.friends.FriendRequestOutcome
import by.alrevex.app.domain.friends.FriendsResult
import by.alrevex.app.domain.points.PointsResult
import by.alrevex.app.domain.premium.PremiumError
import by.alrevex.app.domain.premium.PremiumResult
import androidx.work.ListenableWorker
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn

/** The data layer's jobs through the app's repositories and Retrofit stack against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BackendDataTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * JUnit builds a new instance for each test, so each test gets its own server and a graph
     * pointed at that server's base URL.
     */
    private val backend = BackendStandIn().start()
    private val graph = DataGraph(context, backend.baseUrl)

    @After
    fun stop() = backend.stop()

    /**
     * Builds a draft with one 100 g item per pair, using the given kcal and fixed protein 10, fat
     * 5 and carbs 20. A fresh clientEntryId on every call keeps two drafts from colliding.
     */
    private fun lunch(vararg items: Pair<String, Double>) = FoodEntryDraft(
        clientEntryId = UUID.randomUUID(),
        eatenAt = Instant.now(),
        localDate = LocalDate.now(ZoneId.systemDefault()),
        mealType = null,
        inputSource = "TEXT",
        comment = null,
        items = items.map { (name, kcal) -> DraftItem(name, 100.0, Macros(kcal, 10.0, 5.0, 20.0), false) },
    )

    @Test
    fun signInCreatesTheUserOnceAndCallsCarryItsToken() = runBlocking {
        assertTrue(graph.signIn("anna").newUser)
        // The second sign-in for the same sub reports an existing user.
        assertFalse(graph.signIn("anna").newUser)
        // points is an authenticated call, so its success shows that the stored token is sent.
        assertTrue(graph.points.points() is PointsResult.Success)
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedAndTheCallRetried() = runBlocking {
        val first = graph.signIn("anna").session.accessToken
        // Invalidates anna's tokens on the server. The next call is refused and must go through
        // the refresh path before it is retried.
        backend.expireAccessTokens("anna")
        assertTrue(graph.points.points() is PointsResult.Success)
        // The stored session now holds a different access token, so the refreshed tokens were
        // written back to storage.
        assertNotEquals(first, graph.storage.read()!!.accessToken)
    }

    @Test
    fun aSavedMealIsReadBackInTheDayWithItsTotals() = runBlocking {
        graph.signIn("anna")
        val draft = lunch("гречка" to 300.0, "курица" to 250.0)
        assertTrue(graph.entries.save(draft) is SaveEntryResult.Success)
        val day = (graph.diary.diary(draft.localDate) as DiaryResult.Success).diary
        assertEquals(listOf("гречка", "курица"), day.entries.single().items.map { it.name })
        // The day total is the sum of both items: 300 + 250 = 550 kcal.
        assertEquals(550.0, day.consumed.caloriesKcal, 0.01)
    }

    @Test
    fun aMealSavedOfflineShowsPendingAndTheWorkerSendsItOnceTheBackendIsBack() = runBlocking {
        graph.signIn("anna")
        // The port is kept so the server can come back at the same base URL the graph's Retrofit
        // already uses.
        val port = backend.port
        backend.stop()
        val draft = lunch("рис" to 200.0)
        // With the server down, save queues the draft locally and returns Queued instead of
        // failing.
        assertEquals(SaveEntryResult.Queued, graph.entries.save(draft))
        backend.start(port)

        val pending = (graph.diary.diary(draft.localDate) as DiaryResult.Success).diary
        // The queued entry already shows in the day, marked pending, with its 200 kcal counted.
        assertTrue(pending.entries.single().pending)
        assertEquals(200.0, pending.consumed.caloriesKcal, 0.01)
        // A row that the backend refuses (400) is dropped instead of retried.
        val queued = graph.pendingDao.oldest(10).single()
        // A copy under a new id with an unparsable eatenAt adds a second queued row for the server
        // to refuse.
        graph.pendingDao.upsert(queued.copy(clientEntryId = "broken", eatenAt = "not a time"))

        // The worker is built and run directly, not through WorkManager, with parameters from
        // WorkerParams.once().
        val worker = FoodEntrySyncWorker(context, WorkerParams.once(), graph.pendingDao, graph.foodApi, graph.cache)
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        // Both rows have left the queue, but only the valid meal reached the server.
        assertEquals(0, graph.pendingDao.count())
        assertEquals(1, backend.entryCount("anna"))
        // Once the sync has run, the day no longer marks the entry pending.
        assertFalse((graph.diary.diary(draft.localDate) as DiaryResult.Success).diary.entries.single().pending)
    }

    @Test
    fun rowsThatRanOutOfAttemptsDoNotHoldBackANewerMeal() = runBlocking {
        graph.signIn("anna")
        val port = backend.port
        backend.stop()
        assertEquals(SaveEntryResult.Queued, graph.entries.save(lunch("рис" to 200.0)))
        backend.start(port)
        val queued = graph.pendingDao.oldest(1).single()
        // The 20 copies have queuedAt 0 to 19, so they sort before the real meal and would fill
        // any batch of the oldest rows that ignored attempts.
        repeat(20) { graph.pendingDao.upsert(queued.copy(clientEntryId = "spent-$it", attempts = 10, queuedAt = it.toLong())) }

        val worker = FoodEntrySyncWorker(context, WorkerParams.once(), graph.pendingDao, graph.foodApi, graph.cache)
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        // The real meal is sent and removed, while all 20 spent rows stay queued.
        assertEquals(1, backend.entryCount("anna"))
        assertEquals(20, graph.pendingDao.count())
    }

    @Test
    fun aFamilyIsJoinedByAnotherUsersCodeAndAWrongCodeGivesItsReason() = runBlocking {
        graph.signIn("boris")
        // boris creates the family, so when anna joins, the invite code belongs to another user.
        val code = (graph.family.create("Дом") as FamilyResult.Success).value.inviteCode
        graph.signIn("anna")
        // An unknown code comes back as a Rejected failure that carries the server's reason.
        assertEquals(
            FamilyResult.Failure(FamilyError.Rejected(FamilyReason.FAMILY_CODE_NOT_FOUND)),
            graph.family.join("NOPE0000"),
        )
        val joined = (graph.family.join(code) as FamilyResult.Success).value
        // Two members: boris, who created the family, and anna, who joined.
        assertEquals(2, joined.members.size)
    }

    @Test
    fun aFriendRequestSentByCodeIsAccepted() = runBlocking {
        graph.signIn("boris")
        val borisCode = (graph.friends.myCode() as FriendsResult.Success).value
        graph.signIn("anna")
        assertEquals(FriendsResult.Success(FriendRequestOutcome.SENT), graph.friends.sendRequest(borisCode))
        // Signing in as boris again lets the test read the request as its recipient.
        graph.signIn("boris")
        val request = (graph.friends.incoming() as FriendsResult.Success).value.single()
        assertTrue(graph.friends.accept(request.friendshipId) is FriendsResult.Success)
        val friends = (graph.friends.friends() as FriendsResult.Success).value
        // Friends are compared by the user id the server gave anna.
        assertEquals(listOf(backend.userId("anna")), friends.map { it.userId })
    }

    @Test
    fun premiumIsBoughtWithPointsOnlyWhenThereAreEnough() = runBlocking {
        graph.signIn("anna")
        val plan = (graph.premium.offer() as PremiumResult.Success).value.plans.first()
        val tooFew = graph.premium.purchase(plan.code, UUID.randomUUID())
        // The new account cannot yet afford the plan, so the purchase fails with
        // InsufficientPoints.
        assertTrue((tooFew as PremiumResult.Failure).error is PremiumError.InsufficientPoints)
        // The server grants exactly the plan's price in points before the second purchase.
        backend.grantPoints("anna", plan.points)
        val bought = graph.premium.purchase(plan.code, UUID.randomUUID()) as PremiumResult.Success
        // A successful purchase returns a premium end time in the future.
        assertTrue(bought.value.until!!.isAfter(Instant.now()))
    }
}
