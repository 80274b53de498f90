/*
 * Creates TipRepositoryImpl from a TipApi and a ResponseCache. get resolves the two providers per
 * call and hands them to newInstance, which builds a new repository each time. The private
 * constructor leaves create as the only way to obtain this factory.
 */
package by.alrevex.app.data.tip;

import by.alrevex.app.data.cache.ResponseCache;
import by.alrevex.app.data.network.TipApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TipRepositoryImpl_Factory implements Factory<TipRepositoryImpl> {
  private final Provider<TipApi> apiProvider;

  private final Provider<ResponseCache> cacheProvider;

  private TipRepositoryImpl_Factory(Provider<TipApi> apiProvider,
      Provider<ResponseCache> cacheProvider) {
    this.apiProvider = apiProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public TipRepositoryImpl get() {
    return newInstance(apiProvider.get(), cacheProvider.get());
  }

  public static TipRepositoryImpl_Factory create(Provider<TipApi> apiProvider,
      Provider<ResponseCache> cacheProvider) {
    return new TipRepositoryImpl_Factory(apiProvider, cacheProvider);
  }

  public static TipRepositoryImpl newInstance(TipApi api, ResponseCache cache) {
    return new TipRepositoryImpl(api, cache);
  }
}
