/*
 * Creates a StatsApi by getting a Retrofit from the provider and passing it to
 * NetworkModule.provideStatsApi. create wraps the provider for get, while the static
 * provideStatsApi takes a Retrofit directly.
 */
package by.alrevex.app.di;

import by.alrevex.app.data.network.StatsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideStatsApiFactory implements Factory<StatsApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideStatsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StatsApi get() {
    // No instance is held, so every get reruns the module method with a freshly resolved Retrofit.
    return provideStatsApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideStatsApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideStatsApiFactory(retrofitProvider);
  }

  public static StatsApi provideStatsApi(Retrofit retrofit) {
    // A null from the module throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideStatsApi(retrofit));
  }
}
