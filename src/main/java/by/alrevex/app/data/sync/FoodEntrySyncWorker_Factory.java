/*
 * Builds FoodEntrySyncWorker objects from two runtime values plus three injected ones. get joins
 * the caller's Context and WorkerParameters with a PendingEntryDao, FoodEntryApi and ResponseCache
 * resolved from providers. It implements no Factory interface because get takes arguments. create
 * is the only entry point, as the constructor is private.
 */
package by.alrevex.app.data.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import by.alrevex.app.data.cache.ResponseCache;
import by.alrevex.app.data.local.entry.PendingEntryDao;
import by.alrevex.app.data.network.FoodEntryApi;

import dagger.internal.Provider;

public final class FoodEntrySyncWorker_Factory {
  private final Provider<PendingEntryDao> daoProvider;

  private final Provider<FoodEntryApi> apiProvider;

  private final Provider<ResponseCache> cacheProvider;

  private FoodEntrySyncWorker_Factory(Provider<PendingEntryDao> daoProvider,
      Provider<FoodEntryApi> apiProvider, Provider<ResponseCache> cacheProvider) {
    this.daoProvider = daoProvider;
    this.apiProvider = apiProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * The providers are resolved on every call, so each worker receives whatever instances their
   * scopes give at that moment.
   */
  public FoodEntrySyncWorker get(Context context, WorkerParameters workerParams) {
    return newInstance(context, workerParams, daoProvider.get(), apiProvider.get(), cacheProvider.get());
  }

  public static FoodEntrySyncWorker_Factory create(Provider<PendingEntryDao> daoProvider,
      Provider<FoodEntryApi> apiProvider, Provider<ResponseCache> cacheProvider) {
    return new FoodEntrySyncWorker_Factory(daoProvider, apiProvider, cacheProvider);
  }

  public static FoodEntrySyncWorker newInstance(Context context, WorkerParameters workerParams,
      PendingEntryDao dao, FoodEntryApi api, ResponseCache cache) {
    return new FoodEntrySyncWorker(context, workerParams, dao, api, cache);
  }
}
