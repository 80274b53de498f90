/*
 * Supplies the CacheDatabase by resolving a Context and passing it to DatabaseModule's provider
 * method. checkNotNullFromProvides rejects a null result. get repeats this on every call, so
 * whether one database is shared depends on that method or on a scope around this factory. create
 * wraps the context provider because the constructor is private.
 */
package by.alrevex.app.di;

import android.content.Context;

import by.alrevex.app.data.cache.CacheDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideCacheDatabaseFactory implements Factory<CacheDatabase> {
  private final Provider<Context> contextProvider;

  private DatabaseModule_ProvideCacheDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CacheDatabase get() {
    return provideCacheDatabase(contextProvider.get());
  }

  public static DatabaseModule_ProvideCacheDatabaseFactory create(Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideCacheDatabaseFactory(contextProvider);
  }

  public static CacheDatabase provideCacheDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideCacheDatabase(context));
  }
}
