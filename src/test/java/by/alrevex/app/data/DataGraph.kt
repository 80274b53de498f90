/*
 * Builds the app's data layer by hand from the same NetworkModule and DatabaseModule providers the
 * app uses, pointed at a test server. This lets tests call real repositories and ViewModels
 * without Hilt. One Retrofit instance backs every API, and its OkHttp client adds a logging
 * interceptor after the app's auth interceptor and authenticator. The refresher, the session
 * repository and the tests share one DataStoreSessionStorage, so signIn stores the tokens that
 * later calls send. The companion object holds helpers that need no graph instance.
 */
package by.alrevex.app.data

import android.content.ComponentName
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import by.alrevex.app.core.ApiConfig
import by.alrevex.app.core.AuthConfig
import by.alrevex.app.data.accent.AccentStore
import by.alrevex.app.data.audio.AudioRecorder
import by.alrevex.app.data.auth.AuthRepositoryImpl
import by.alrevex.app.data.auth.CredentialManagerGoogleAuthClient
import by.alrevex.app.data.auth.TokenRefresher
import by.alrevex.app.data.cache.ResponseCache
import by.alrevex.app.data.chat.ChatRepositoryImpl
import by.alrevex.app.data.diary.DiaryRepositoryImpl
import by.alrevex.app.data.family.FamilyRepositoryImpl
import by.alrevex.app.data.food.FoodEntryRepositoryImpl
import by.alrevex.app.data.food.RecognitionRepositoryImpl
import by.alrevex.app.data.friends.FriendsRepositoryImpl
import by.alrevex.app.data.image.ImagePreparer
import by.alrevex.app.data.image.PhotoFileFactory
import by.alrevex.app.data.local.CoachMarkStore
import by.alrevex.app.data.local.CryptoManager
import by.alrevex.app.data.local.DataStoreSessionStorage
import by.alrevex.app.data.network.AuthHeaderInterceptor
import by.alrevex.app.data.network.TokenAuthenticator
import by.alrevex.app.data.notebook.DataChangeBus
import by.alrevex.app.data.notebook.NotebookRepository
import by.alrevex.app.data.notebook.PhotoLoader
import by.alrevex.app.data.points.PointsRepositoryImpl
import by.alrevex.app.data.premium.PremiumRepositoryImpl
import by.alrevex.app.data.push.PushRepositoryImpl
import by.alrevex.app.data.reminders.ReminderScheduler
import by.alrevex.app.data.session.DefaultSessionRepository
import by.alrevex.app.data.settings.SettingsRepository
import by.alrevex.app.data.stats.StatsRepositoryImpl
import by.alrevex.app.data.sync.SyncScheduler
import by.alrevex.app.data.telegram.TelegramLinkRepositoryImpl
import by.alrevex.app.data.tip.TipRepositoryImpl
import by.alrevex.app.di.DatabaseModule
import by.alrevex.app.di.NetworkModule
import by.alrevex.app.domain.auth.LoginResult
import by.alrevex.app.domain.diary.Macros
import by.alrevex.app.domain.food.DraftItem
import by.alrevex.app.domain.food.FoodEntryDraft
import by.alrevex.app.domain.friends.FriendsRepository
import by.alrevex.app.ui.capture.CaptureFlowViewModel
import by.alrevex.app.ui.capture.StuckLabelSignal
import by.alrevex.app.ui.chat.ChatViewModel
import by.alrevex.app.ui.dashboard.DashboardViewModel
import by.alrevex.app.ui.stats.StatsViewModel
import java.io.IOException
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.util.Collections
import java.util.UUID
import kotlinx.coroutines.runBlocking
import okio.Buffer
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubs.google.StandInGoogleAccount

/**
 * The app's singletons wired by hand as its Hilt component wires them, against the backend at [baseUrl], and the
 * ViewModels of the day book, capture, stats and chat built on them as their factories build them.
 * Every call is logged in [sent]; [dropNextReply] lets the next call reach the server and then lose its answer,
 * as a dropped connection.
 */
class DataGraph(private val context: Context, baseUrl: String) {
    val json = NetworkModule.provideJson()
    val cache = ResponseCache(DatabaseModule.provideCacheDao(DatabaseModule.provideCacheDatabase(context)), json)
    val pendingDao = DatabaseModule.providePendingEntryDao(DatabaseModule.provideDatabase(context))
    /**
     * Tests also read this storage directly to check which tokens were stored.
     */
    val storage = DataStoreSessionStorage(context, CryptoManager())
    private val apiConfig = ApiConfig(baseUrl)
    /**
     * The lambda defers reading session, which is declared further down and is not yet set at this
     * point. It is evaluated only when a refresh needs it, after construction has finished.
     */
    private val refresher = TokenRefresher(storage, apiConfig, json) { session }

    @Volatile var dropNextReply = false

    /** The bodies that the app sent, by "METHOD /path", in order. */
    val sent: MutableList<Pair<String, String>> = Collections.synchronizedList(mutableListOf())
    /**
     * newBuilder keeps the provided client's interceptors and authenticator and adds the logger
     * after them, so the logged request already carries the auth header.
     */
    private val retrofit = NetworkModule.provideRetrofit(
        apiConfig,
        json,
        NetworkModule.provideOkHttpClient(AuthHeaderInterceptor(refresher), TokenAuthenticator(refresher)).newBuilder()
            .addInterceptor { chain ->
                val request = chain.request()
                // Writes the body into a Buffer to read it as text. A request without a body, such
                // as a GET, logs an empty string.
                val body = Buffer().also { request.body?.writeTo(it) }.readUtf8()
                sent += "${request.method} ${request.url.encodedPath}" to body
                // The request goes through before the reply is dropped, so the server has already
                // acted on it when the app sees the IOException. The flag resets, so only one
                // reply is lost.
                val reply = chain.proceed(request)
                if (dropNextReply) {
                    dropNextReply = false
                    reply.close()
                    throw IOException("connection reset")
                }
                reply
            }.build(),
    )
    private val notebookApi = NetworkModule.provideNotebookApi(retrofit)
    private val auth = AuthRepositoryImpl(NetworkModule.provideAuthApi(retrofit), json)
    val settings = SettingsRepository(context, notebookApi, json)
    /**
     * auth and settings are passed as providers, so the session repository resolves them only when
     * it uses them.
     */
    val session: DefaultSessionRepository = DefaultSessionRepository(
        storage,
        CredentialManagerGoogleAuthClient(context, AuthConfig("stand-in-web-client-id")),
        { auth },
        cache,
        { settings },
    )
    val foodApi = NetworkModule.provideFoodEntryApi(retrofit)
    val entries = FoodEntryRepositoryImpl(foodApi, pendingDao, SyncScheduler(context), json, cache)
    val diary = DiaryRepositoryImpl(NetworkModule.provideDiaryApi(retrofit), pendingDao, cache)
    val family = FamilyRepositoryImpl(NetworkModule.provideFamilyApi(retrofit), json, cache)
    val friends: FriendsRepository = FriendsRepositoryImpl(NetworkModule.provideFriendsApi(retrofit), json, cache)
    val points = PointsRepositoryImpl(NetworkModule.providePointsApi(retrofit), cache)
    val premium = PremiumRepositoryImpl(NetworkModule.providePremiumApi(retrofit), json, cache)
    val notebook = NotebookRepository(notebookApi, json, cache, settings, PhotoLoader(context, notebookApi), AccentStore(context))
    val stats = StatsRepositoryImpl(NetworkModule.provideStatsApi(retrofit), cache)
    private val chat = ChatRepositoryImpl(NetworkModule.provideChatApi(retrofit), cache, notebookApi)
    private val tips = TipRepositoryImpl(NetworkModule.provideTipApi(retrofit), cache)
    private val push = PushRepositoryImpl(context, NetworkModule.providePushApi(retrofit))
    val telegram = TelegramLinkRepositoryImpl(NetworkModule.provideTelegramApi(retrofit), json)
    val reminders = ReminderScheduler(context)
    private val recognition = RecognitionRepositoryImpl(NetworkModule.provideVisionApi(retrofit), json)
    val changes = DataChangeBus()
    private val stuck = StuckLabelSignal()

    init {
        // WorkManager.initialize throws if called twice in one process, so it runs only when no
        // earlier graph has initialised it, and with a default configuration.
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        // Blocks construction until settings report loaded, pumping the main looper meanwhile, so
        // every test starts with settings already read.
        settle("settings read from disk") { settings.loaded.value }
    }

    /** Signs in as the Google account [sub], as the login screen does after Google answers. */
    fun signIn(sub: String): LoginResult.Success = runBlocking {
        // The cast makes any sign-in result other than Success fail the test with
        // ClassCastException.
        val result = auth.loginWithGoogle(StandInGoogleAccount.idToken(sub)) as LoginResult.Success
        // Storing the session is what gives the following calls their token.
        session.onLoggedIn(result.session)
        result
    }

    /** Saves a one-item meal of [name] eaten at noon of [day]. */
    fun logMeal(name: String, day: LocalDate = LocalDate.now()) = runBlocking {
        // Noon of day in the system zone becomes the meal's instant, matching the localDate passed
        // with it.
        val noon = day.atTime(LocalTime.NOON).atZone(ZoneId.systemDefault()).toInstant()
        // Every logged meal has the same values: 300 kcal, protein 10, fat 5, carbs 40, in one 200
        // g item.
        entries.save(meal(300.0, 10.0, day, name, fatG = 5.0, carbsG = 40.0, at = noon))
    }

    /**
     * Each call builds a new ViewModel over the graph's shared repositories, stuck signal and
     * change bus, with an empty SavedStateHandle.
     */
    fun dashboard() = DashboardViewModel(
        diary, entries, push, tips, CoachMarkStore(context), session, SavedStateHandle(), stuck, notebook, changes, settings,
    )

    /**
     * Shares the same StuckLabelSignal instance as the dashboard model.
     */
    fun captureModel() = CaptureFlowViewModel(
        ImagePreparer(context), PhotoFileFactory(context), AudioRecorder(context), recognition, entries, premium, stuck, settings,
    )

    /**
     * Stats and chat models share the graph's change bus with the dashboard, so a change one model
     * announces reaches the others.
     */
    fun statsModel() = StatsViewModel(stats, notebook, changes)

    fun chatModel() = ChatViewModel(chat, cache, notebook, settings, changes)

    companion object {
        /** Shows [content] in a plain activity, as a screen of the app shows it without navigation. */
        fun show(content: @Composable () -> Unit): ActivityScenario<ComponentActivity> {
            val context = ApplicationProvider.getApplicationContext<Context>()
            // Robolectric's package manager must list ComponentActivity before ActivityScenario
            // can launch it.
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
            return ActivityScenario.launch(ComponentActivity::class.java).onActivity { it.setContent(content = content) }
        }

        /** A meal of [day], eaten [at], with one item of 200 g of [name] with [kcal] and [proteinG]. */
        fun meal(
            kcal: Double, proteinG: Double, day: LocalDate = LocalDate.now(), name: String = "гречка",
            fatG: Double = 1.0, carbsG: Double = 1.0, at: Instant = Instant.now(),
        ) = FoodEntryDraft(
            clientEntryId = UUID.randomUUID(),
            eatenAt = at,
            localDate = day,
            mealType = null,
            inputSource = "TEXT",
            comment = null,
            items = listOf(DraftItem(name, 200.0, Macros(kcal, proteinG, fatG, carbsG), false)),
        )

        /**
         * Runs the main looper (where viewModelScope resumes) until [read] gives a value other than null or false,
         * and returns it; fails after 10 s naming [what].
         */
        fun <T : Any> settle(what: String, read: () -> T?): T {
            // The deadline is 10 s of wall-clock time, measured from the first call.
            val end = System.currentTimeMillis() + 10_000
            while (true) {
                // Idling runs every task queued on the main looper, including viewModelScope
                // continuations, before each check.
                shadowOf(Looper.getMainLooper()).idle()
                // false counts as not ready, so a Boolean read waits for true, while any other
                // non-null value is returned at once.
                read()?.takeIf { it != false }?.let { return it }
                if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
                // Sleeps 10 ms between polls so work on other threads, such as OkHttp calls, can
                // post its results to the looper.
                Thread.sleep(10)
            }
        }
    }
}
