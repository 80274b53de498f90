package by.alrevex.app.di

import by.alrevex.app.core.ApiConfig
import by.alrevex.app.data.network.AuthHeaderInterceptor
import by.alrevex.app.data.network.AuthApi
import by.alrevex.app.data.network.ChatApi
import by.alrevex.app.data.network.DiaryApi
import by.alrevex.app.data.network.FamilyApi
import by.alrevex.app.data.network.FoodEntryApi
import by.alrevex.app.data.network.FriendsApi
import by.alrevex.app.data.network.NotebookApi
import by.alrevex.app.data.network.PointsApi
import by.alrevex.app.data.network.PremiumApi
import by.alrevex.app.data.network.PushApi
import by.alrevex.app.data.network.StatsApi
import by.alrevex.app.data.network.TelegramApi
import by.alrevex.app.data.network.TipApi
import by.alrevex.app.data.network.UserApi
import by.alrevex.app.data.network.VisionApi
import by.alrevex.app.data.network.TokenAuthenticator
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    /**
     * Unknown keys from the server are ignored. Defaults are not encoded, so unset request fields
     * stay out of the body.
     */
    @Provides
    @Singleton
    fun provideJson(): Json = Json { ignoreUnknownKeys = true }

    /** Bearer on every call (except X-No-Auth), refresh and one retry on a 401. */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        authHeaderInterceptor: AuthHeaderInterceptor,
        tokenAuthenticator: TokenAuthenticator,
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(authHeaderInterceptor)
        .authenticator(tokenAuthenticator)
        .build()

    @Provides
    @Singleton
    fun provideRetrofit(apiConfig: ApiConfig, json: Json, okHttpClient: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(apiConfig.baseUrl)
            .client(okHttpClient)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()

    @Provides
    @Singleton
    fun provideAuthApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)

    @Provides
    @Singleton
    fun provideChatApi(retrofit: Retrofit): ChatApi = retrofit.create(ChatApi::class.java)

    @Provides
    @Singleton
    fun provideDiaryApi(retrofit: Retrofit): DiaryApi = retrofit.create(DiaryApi::class.java)

    @Provides
    @Singleton
    fun provideFamilyApi(retrofit: Retrofit): FamilyApi = retrofit.create(FamilyApi::class.java)

    @Provides
    @Singleton
    fun provideFoodEntryApi(retrofit: Retrofit): FoodEntryApi = retrofit.create(FoodEntryApi::class.java)

    @Provides
    @Singleton
    fun provideFriendsApi(retrofit: Retrofit): FriendsApi = retrofit.create(FriendsApi::class.java)

    @Provides
    @Singleton
    fun provideNotebookApi(retrofit: Retrofit): NotebookApi = retrofit.create(NotebookApi::class.java)

    @Provides
    @Singleton
    fun providePointsApi(retrofit: Retrofit): PointsApi = retrofit.create(PointsApi::class.java)

    @Provides
    @Singleton
    fun providePremiumApi(retrofit: Retrofit): PremiumApi = retrofit.create(PremiumApi::class.java)

    @Provides
    @Singleton
    fun providePushApi(retrofit: Retrofit): PushApi = retrofit.create(PushApi::class.java)

    @Provides
    @Singleton
    fun provideStatsApi(retrofit: Retrofit): StatsApi = retrofit.create(StatsApi::class.java)

    @Provides
    @Singleton
    fun provideTelegramApi(retrofit: Retrofit): TelegramApi = retrofit.create(TelegramApi::class.java)

    @Provides
    @Singleton
    fun provideTipApi(retrofit: Retrofit): TipApi = retrofit.create(TipApi::class.java)

    @Provides
    @Singleton
    fun provideUserApi(retrofit: Retrofit): UserApi = retrofit.create(UserApi::class.java)

    @Provides
    @Singleton
    fun provideVisionApi(retrofit: Retrofit): VisionApi = retrofit.create(VisionApi::class.java)
}
