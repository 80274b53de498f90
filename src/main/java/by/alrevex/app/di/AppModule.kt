package by.alrevex.app.di

import by.alrevex.app.BuildConfig
import by.alrevex.app.core.ApiConfig
import by.alrevex.app.core.AuthConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Адреса и ключи берутся из настроек сборки (BuildConfig).
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    /** BASE_URL ends in "/", since the API paths are relative. */
    @Provides
    @Singleton
    fun provideApiConfig(): ApiConfig = ApiConfig(BuildConfig.BASE_URL)

    @Provides
    @Singleton
    fun provideAuthConfig(): AuthConfig = AuthConfig(BuildConfig.GOOGLE_WEB_CLIENT_ID)
}
