/*
 * Builds PointsRepositoryImpl objects for Dagger from a PointsApi and a ResponseCache. create
 * captures their Providers, and each get call resolves both and forwards them to newInstance.
 */
package by.alrevex.app.data.points;

import by.alrevex.app.data.cache.ResponseCache;
import by.alrevex.app.data.network.PointsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PointsRepositoryImpl_Factory implements Factory<PointsRepositoryImpl> {
  private final Provider<PointsApi> apiProvider;

  private final Provider<ResponseCache> cacheProvider;

  /**
   * The constructor is private, so instances come only from create.
   */
  private PointsRepositoryImpl_Factory(Provider<PointsApi> apiProvider,
      Provider<ResponseCache> cacheProvider) {
    this.apiProvider = apiProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Constructs a new repository on each call, even when the Providers hand back the same api and
   * cache.
   */
  @Override
  public PointsRepositoryImpl get() {
    return newInstance(apiProvider.get(), cacheProvider.get());
  }

  public static PointsRepositoryImpl_Factory create(Provider<PointsApi> apiProvider,
      Provider<ResponseCache> cacheProvider) {
    return new PointsRepositoryImpl_Factory(apiProvider, cacheProvider);
  }

  public static PointsRepositoryImpl newInstance(PointsApi api, ResponseCache cache) {
    return new PointsRepositoryImpl(api, cache);
  }
}
