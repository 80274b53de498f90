/*
 * Builds a PremiumApi on demand by feeding the Retrofit from retrofitProvider into
 * NetworkModule.providePremiumApi. The instance from create serves get, while the static
 * providePremiumApi works without any provider.
 */
package by.alrevex.app.di;

import by.alrevex.app.data.network.PremiumApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePremiumApiFactory implements Factory<PremiumApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidePremiumApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PremiumApi get() {
    // Each get fetches Retrofit afresh from the provider and keeps no result, so whether callers
    // share one PremiumApi depends on outside scoping.
    return providePremiumApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidePremiumApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidePremiumApiFactory(retrofitProvider);
  }

  public static PremiumApi providePremiumApi(Retrofit retrofit) {
    // A null result from the module throws a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePremiumApi(retrofit));
  }
}
