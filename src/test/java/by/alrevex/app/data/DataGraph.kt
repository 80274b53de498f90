package by.alrevex.app.data

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import by.alrevex.app.core.ApiConfig
import by.alrevex.app.core.AuthConfig
import by.alrevex.app.data.auth.AuthRepositoryImpl
import by.alrevex.app.data.auth.CredentialManagerGoogleAuthClient
import by.alrevex.app.data.auth.TokenRefresher
import by.alrevex.app.data.cache.ResponseCache
import by.alrevex.app.data.diary.DiaryRepositoryImpl
import by.alrevex.app.data.family.FamilyRepositoryImpl
import by.alrevex.app.data.food.FoodEntryRepositoryImpl
import by.alrevex.app.data.friends.FriendsRepositoryImpl
import by.alrevex.app.data.local.CryptoManager
import by.alrevex.app.data.local.DataStoreSessionStorage
import by.alrevex.app.data.network.AuthHeaderInterceptor
import by.alrevex.app.data.network.TokenAuthenticator
import by.alrevex.app.data.points.PointsRepositoryImpl
import by.alrevex.app.data.premium.PremiumRepositoryImpl
import by.alrevex.app.data.session.DefaultSessionRepository
import by.alrevex.app.data.settings.SettingsRepository
import by.alrevex.app.data.sync.SyncScheduler
import by.alrevex.app.di.DatabaseModule
import by.alrevex.app.di.NetworkModule
import by.alrevex.app.domain.auth.LoginResult
import by.alrevex.app.domain.friends.FriendsRepository
import stubs.google.StandInGoogleAccount

/** The data layer wired as the app's Hilt component wires it, against the backend at [baseUrl]. */
class DataGraph(context: Context, baseUrl: String) {
    val json = NetworkModule.provideJson()
    val cache = ResponseCache(DatabaseModule.provideCacheDao(DatabaseModule.provideCacheDatabase(context)), json)
    val pendingDao = DatabaseModule.providePendingEntryDao(DatabaseModule.provideDatabase(context))
    val storage = DataStoreSessionStorage(context, CryptoManager())
    private val apiConfig = ApiConfig(baseUrl)
    private val refresher = TokenRefresher(storage, apiConfig, json) { session }
    private val retrofit = NetworkModule.provideRetrofit(
        apiConfig,
        json,
        NetworkModule.provideOkHttpClient(AuthHeaderInterceptor(refresher), TokenAuthenticator(refresher)),
    )
    val auth = AuthRepositoryImpl(NetworkModule.provideAuthApi(retrofit), json)
    val settings = SettingsRepository(context, NetworkModule.provideNotebookApi(retrofit), json)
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

    init {
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
    }

    /** Signs in as the Google account [sub], as the login screen does after Google answers. */
    suspend fun signIn(sub: String): LoginResult.Success {
        val result = auth.loginWithGoogle(StandInGoogleAccount.idToken(sub)) as LoginResult.Success
        session.onLoggedIn(result.session)
        return result
    }
}
