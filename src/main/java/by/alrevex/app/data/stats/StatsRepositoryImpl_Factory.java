/*
 * Creates StatsRepositoryImpl from a StatsApi and a ResponseCache. get resolves both providers on
 * every call and forwards them to newInstance, which constructs a new repository each time. create
 * wraps the two providers because the constructor is private.
 */
package by.alrevex.app.data.stats;

import by.alrevex.app.data.cache.ResponseCache;
import by.alrevex.app.data.network.StatsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StatsRepositoryImpl_Factory implements Factory<StatsRepositoryImpl> {
  private final Provider<StatsApi> apiProvider;

  private final Provider<ResponseCache> cacheProvider;

  private StatsRepositoryImpl_Factory(Provider<StatsApi> apiProvider,
      Provider<ResponseCache> cacheProvider) {
    this.apiProvider = apiProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public StatsRepositoryImpl get() {
    return newInstance(apiProvider.get(), cacheProvider.get());
  }

  public static StatsRepositoryImpl_Factory create(Provider<StatsApi> apiProvider,
      Provider<ResponseCache> cacheProvider) {
    return new StatsRepositoryImpl_Factory(apiProvider, cacheProvider);
  }

  public static StatsRepositoryImpl newInstance(StatsApi api, ResponseCache cache) {
    return new StatsRepositoryImpl(api, cache);
  }
}
