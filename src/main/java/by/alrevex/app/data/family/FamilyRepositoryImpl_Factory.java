/*
 * Supplies FamilyRepositoryImpl instances by holding providers for the network API, the Json
 * instance and the response cache. The static create stores them, and each get call resolves all
 * three and hands them to newInstance, which calls the constructor.
 */
package by.alrevex.app.data.family;

import by.alrevex.app.data.cache.ResponseCache;
import by.alrevex.app.data.network.FamilyApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FamilyRepositoryImpl_Factory implements Factory<FamilyRepositoryImpl> {
  private final Provider<FamilyApi> apiProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<ResponseCache> cacheProvider;

  private FamilyRepositoryImpl_Factory(Provider<FamilyApi> apiProvider, Provider<Json> jsonProvider,
      Provider<ResponseCache> cacheProvider) {
    this.apiProvider = apiProvider;
    this.jsonProvider = jsonProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public FamilyRepositoryImpl get() {
    // A fresh FamilyRepositoryImpl is built on every call, and the providers are read in the api,
    // json, cache order that the constructor expects.
    return newInstance(apiProvider.get(), jsonProvider.get(), cacheProvider.get());
  }

  public static FamilyRepositoryImpl_Factory create(Provider<FamilyApi> apiProvider,
      Provider<Json> jsonProvider, Provider<ResponseCache> cacheProvider) {
    return new FamilyRepositoryImpl_Factory(apiProvider, jsonProvider, cacheProvider);
  }

  public static FamilyRepositoryImpl newInstance(FamilyApi api, Json json, ResponseCache cache) {
    return new FamilyRepositoryImpl(api, json, cache);
  }
}
