package by.alrevex.app.di

import android.content.Context
import androidx.room.Room
import by.alrevex.app.data.cache.CacheDao
import by.alrevex.app.data.cache.CacheDatabase
import by.alrevex.app.data.local.CaloriesDatabase
import by.alrevex.app.data.local.MIGRATION_1_2
import by.alrevex.app.data.local.entry.PendingEntryDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): CaloriesDatabase =
        Room.databaseBuilder(context, CaloriesDatabase::class.java, "calories.db")
            .addMigrations(MIGRATION_1_2)
            .build()

    @Provides
    fun providePendingEntryDao(database: CaloriesDatabase): PendingEntryDao = database.pendingEntryDao()

    @Provides
    @Singleton
    fun provideCacheDatabase(@ApplicationContext context: Context): CacheDatabase =
        Room.databaseBuilder(context, CacheDatabase::class.java, "response_cache.db").build()

    @Provides
    fun provideCacheDao(database: CacheDatabase): CacheDao = database.cacheDao()
}
