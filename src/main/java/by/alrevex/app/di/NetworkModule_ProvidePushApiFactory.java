/*
 * Produces a PushApi by resolving Retrofit through the stored provider and delegating to
 * NetworkModule.providePushApi. The static create and providePushApi give instance-based and
 * direct entry points to the same path.
 */
package by.alrevex.app.di;

import by.alrevex.app.data.network.PushApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePushApiFactory implements Factory<PushApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidePushApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PushApi get() {
    // Each call resolves the provider again, and this class stores no built PushApi.
    return providePushApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidePushApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidePushApiFactory(retrofitProvider);
  }

  public static PushApi providePushApi(Retrofit retrofit) {
    // checkNotNullFromProvides turns a null return from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePushApi(retrofit));
  }
}
