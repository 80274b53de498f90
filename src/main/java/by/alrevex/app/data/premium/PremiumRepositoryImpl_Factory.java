/*
 * Builds PremiumRepositoryImpl objects for Dagger from a PremiumApi, a kotlinx Json instance and a
 * ResponseCache. create captures three Providers, and each get call resolves them in that order
 * and hands the values to newInstance.
 */
package by.alrevex.app.data.premium;

import by.alrevex.app.data.cache.ResponseCache;
import by.alrevex.app.data.network.PremiumApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

public final class PremiumRepositoryImpl_Factory implements Factory<PremiumRepositoryImpl> {
  private final Provider<PremiumApi> apiProvider;

  /**
   * The Json configuration is injected rather than built here, so the repository uses whatever
   * Json instance the graph binds.
   */
  private final Provider<Json> jsonProvider;

  private final Provider<ResponseCache> cacheProvider;

  private PremiumRepositoryImpl_Factory(Provider<PremiumApi> apiProvider,
      Provider<Json> jsonProvider, Provider<ResponseCache> cacheProvider) {
    this.apiProvider = apiProvider;
    this.jsonProvider = jsonProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public PremiumRepositoryImpl get() {
    return newInstance(apiProvider.get(), jsonProvider.get(), cacheProvider.get());
  }

  public static PremiumRepositoryImpl_Factory create(Provider<PremiumApi> apiProvider,
      Provider<Json> jsonProvider, Provider<ResponseCache> cacheProvider) {
    return new PremiumRepositoryImpl_Factory(apiProvider, jsonProvider, cacheProvider);
  }

  /**
   * The argument order must match the constructor: api, json, cache.
   */
  public static PremiumRepositoryImpl newInstance(PremiumApi api, Json json, ResponseCache cache) {
    return new PremiumRepositoryImpl(api, json, cache);
  }
}
