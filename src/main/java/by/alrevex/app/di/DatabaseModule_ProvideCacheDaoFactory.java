package by.alrevex.app.di;

import by.alrevex.app.data.cache.CacheDao;
import by.alrevex.app.data.cache.CacheDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideCacheDaoFactory implements Factory<CacheDao> {
  private final Provider<CacheDatabase> databaseProvider;

  private DatabaseModule_ProvideCacheDaoFactory(Provider<CacheDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public CacheDao get() {
    return provideCacheDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideCacheDaoFactory create(
      Provider<CacheDatabase> databaseProvider) {
    return new DatabaseModule_ProvideCacheDaoFactory(databaseProvider);
  }

  public static CacheDao provideCacheDao(CacheDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideCacheDao(database));
  }
}
