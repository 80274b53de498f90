/*
 * Hands out a PointsApi by taking a Retrofit from the injected provider and passing it to
 * NetworkModule.providePointsApi. The static providePointsApi lets a caller that already holds a
 * Retrofit skip the factory object.
 */
package by.alrevex.app.di;

import by.alrevex.app.data.network.PointsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePointsApiFactory implements Factory<PointsApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidePointsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PointsApi get() {
    // Nothing is cached here, so each get call asks the provider for a Retrofit and runs the
    // module method again.
    return providePointsApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidePointsApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidePointsApiFactory(retrofitProvider);
  }

  public static PointsApi providePointsApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePointsApi(retrofit));
  }
}
