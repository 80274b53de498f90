/*
 * Yields a VisionApi by pulling a Retrofit from the stored provider and handing it to
 * NetworkModule.provideVisionApi. The static provideVisionApi skips the provider when a Retrofit
 * is already at hand.
 */
package by.alrevex.app.di;

import by.alrevex.app.data.network.VisionApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideVisionApiFactory implements Factory<VisionApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideVisionApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VisionApi get() {
    // Caching is left to whatever scopes retrofitProvider, because each call goes through the
    // module method again.
    return provideVisionApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideVisionApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideVisionApiFactory(retrofitProvider);
  }

  public static VisionApi provideVisionApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideVisionApi(retrofit));
  }
}
