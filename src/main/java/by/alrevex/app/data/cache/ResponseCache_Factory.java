/*
 * Supplies ResponseCache instances, each built from a CacheDao and a Json instance pulled from the
 * stored providers when get() runs; create serves the injection graph and newInstance allows
 * direct construction.
 */
package by.alrevex.app.data.cache;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

public final class ResponseCache_Factory implements Factory<ResponseCache> {
  private final Provider<CacheDao> daoProvider;

  private final Provider<Json> jsonProvider;

  private ResponseCache_Factory(Provider<CacheDao> daoProvider, Provider<Json> jsonProvider) {
    this.daoProvider = daoProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public ResponseCache get() {
    // No cache object is kept here; each call constructs a new one.
    return newInstance(daoProvider.get(), jsonProvider.get());
  }

  public static ResponseCache_Factory create(Provider<CacheDao> daoProvider,
      Provider<Json> jsonProvider) {
    return new ResponseCache_Factory(daoProvider, jsonProvider);
  }

  public static ResponseCache newInstance(CacheDao dao, Json json) {
    return new ResponseCache(dao, json);
  }
}
