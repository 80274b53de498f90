/*
 * Assembles FoodEntryRepositoryImpl from five dependencies: the food entry API, the pending entry
 * DAO, the sync scheduler, the Json instance and the response cache. create stores a provider for
 * each, get resolves them and forwards the values to newInstance, and newInstance calls the
 * constructor. The five parameters keep the same order in create, the private constructor,
 * newInstance and the repository constructor, so adding or reordering a dependency means changing
 * all four together.
 */
package by.alrevex.app.data.food;

import by.alrevex.app.data.cache.ResponseCache;
import by.alrevex.app.data.local.entry.PendingEntryDao;
import by.alrevex.app.data.network.FoodEntryApi;
import by.alrevex.app.data.sync.SyncScheduler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FoodEntryRepositoryImpl_Factory implements Factory<FoodEntryRepositoryImpl> {
  private final Provider<FoodEntryApi> apiProvider;

  private final Provider<PendingEntryDao> daoProvider;

  private final Provider<SyncScheduler> syncSchedulerProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<ResponseCache> cacheProvider;

  private FoodEntryRepositoryImpl_Factory(Provider<FoodEntryApi> apiProvider,
      Provider<PendingEntryDao> daoProvider, Provider<SyncScheduler> syncSchedulerProvider,
      Provider<Json> jsonProvider, Provider<ResponseCache> cacheProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
    this.jsonProvider = jsonProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public FoodEntryRepositoryImpl get() {
    // Each provider is queried exactly once per call, left to right, and a new repository is
    // constructed each time.
    return newInstance(apiProvider.get(), daoProvider.get(), syncSchedulerProvider.get(), jsonProvider.get(), cacheProvider.get());
  }

  public static FoodEntryRepositoryImpl_Factory create(Provider<FoodEntryApi> apiProvider,
      Provider<PendingEntryDao> daoProvider, Provider<SyncScheduler> syncSchedulerProvider,
      Provider<Json> jsonProvider, Provider<ResponseCache> cacheProvider) {
    // The constructor is private, so this is the only way to obtain a factory.
    return new FoodEntryRepositoryImpl_Factory(apiProvider, daoProvider, syncSchedulerProvider, jsonProvider, cacheProvider);
  }

  public static FoodEntryRepositoryImpl newInstance(FoodEntryApi api, PendingEntryDao dao,
      SyncScheduler syncScheduler, Json json, ResponseCache cache) {
    return new FoodEntryRepositoryImpl(api, dao, syncScheduler, json, cache);
  }
}
