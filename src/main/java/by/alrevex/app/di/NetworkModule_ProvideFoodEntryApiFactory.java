/*
 * Supplies the FoodEntryApi, the type FoodEntrySyncWorker_Factory draws from its api provider. On
 * each get it resolves a Retrofit and passes it to NetworkModule's provider method. A null from
 * that method raises an error instead of being injected. create is the only way to build the
 * factory.
 */
package by.alrevex.app.di;

import by.alrevex.app.data.network.FoodEntryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideFoodEntryApiFactory implements Factory<FoodEntryApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideFoodEntryApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FoodEntryApi get() {
    return provideFoodEntryApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideFoodEntryApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideFoodEntryApiFactory(retrofitProvider);
  }

  public static FoodEntryApi provideFoodEntryApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideFoodEntryApi(retrofit));
  }
}
