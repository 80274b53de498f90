/*
 * Builds DiaryRepositoryImpl objects for the dependency-injection graph. The static create wraps
 * three providers, and get pulls one value from each and passes them to newInstance, which runs
 * the constructor. newInstance can also be called directly with ready-made objects, so both paths
 * end in the same constructor call.
 */
package by.alrevex.app.data.diary;

import by.alrevex.app.data.cache.ResponseCache;
import by.alrevex.app.data.local.entry.PendingEntryDao;
import by.alrevex.app.data.network.DiaryApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DiaryRepositoryImpl_Factory implements Factory<DiaryRepositoryImpl> {
  private final Provider<DiaryApi> apiProvider;

  private final Provider<PendingEntryDao> daoProvider;

  private final Provider<ResponseCache> cacheProvider;

  private DiaryRepositoryImpl_Factory(Provider<DiaryApi> apiProvider,
      Provider<PendingEntryDao> daoProvider, Provider<ResponseCache> cacheProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public DiaryRepositoryImpl get() {
    // Each call asks every provider once, in the order api, dao, cache, and yields a new
    // repository object; this argument order must match the constructor.
    return newInstance(apiProvider.get(), daoProvider.get(), cacheProvider.get());
  }

  public static DiaryRepositoryImpl_Factory create(Provider<DiaryApi> apiProvider,
      Provider<PendingEntryDao> daoProvider, Provider<ResponseCache> cacheProvider) {
    return new DiaryRepositoryImpl_Factory(apiProvider, daoProvider, cacheProvider);
  }

  public static DiaryRepositoryImpl newInstance(DiaryApi api, PendingEntryDao dao,
      ResponseCache cache) {
    return new DiaryRepositoryImpl(api, dao, cache);
  }
}
