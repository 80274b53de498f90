/*
 * Provides FriendsRepositoryImpl built from the friends API, a Json instance and the response
 * cache. The providers are captured once by create and kept in final fields, and each get call
 * resolves them and passes the values through newInstance to the constructor.
 */
package by.alrevex.app.data.friends;

import by.alrevex.app.data.cache.ResponseCache;
import by.alrevex.app.data.network.FriendsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FriendsRepositoryImpl_Factory implements Factory<FriendsRepositoryImpl> {
  private final Provider<FriendsApi> apiProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<ResponseCache> cacheProvider;

  private FriendsRepositoryImpl_Factory(Provider<FriendsApi> apiProvider,
      Provider<Json> jsonProvider, Provider<ResponseCache> cacheProvider) {
    this.apiProvider = apiProvider;
    this.jsonProvider = jsonProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public FriendsRepositoryImpl get() {
    // Every call yields a separate FriendsRepositoryImpl, and the providers are asked in api,
    // json, cache order to match the constructor signature.
    return newInstance(apiProvider.get(), jsonProvider.get(), cacheProvider.get());
  }

  public static FriendsRepositoryImpl_Factory create(Provider<FriendsApi> apiProvider,
      Provider<Json> jsonProvider, Provider<ResponseCache> cacheProvider) {
    return new FriendsRepositoryImpl_Factory(apiProvider, jsonProvider, cacheProvider);
  }

  public static FriendsRepositoryImpl newInstance(FriendsApi api, Json json, ResponseCache cache) {
    return new FriendsRepositoryImpl(api, json, cache);
  }
}
