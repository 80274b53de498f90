/*
 * Produces a TipApi from the injected Retrofit provider by calling NetworkModule.provideTipApi.
 * The static create and provideTipApi are the factory and direct entry points.
 */
package by.alrevex.app.di;

import by.alrevex.app.data.network.TipApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideTipApiFactory implements Factory<TipApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideTipApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TipApi get() {
    // Every get resolves Retrofit anew, and this class keeps no built TipApi.
    return provideTipApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideTipApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideTipApiFactory(retrofitProvider);
  }

  public static TipApi provideTipApi(Retrofit retrofit) {
    // A null returned by the module causes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTipApi(retrofit));
  }
}
