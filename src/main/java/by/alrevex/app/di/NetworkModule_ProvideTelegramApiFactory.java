/*
 * Supplies a TelegramApi by resolving Retrofit from retrofitProvider and delegating to
 * NetworkModule.provideTelegramApi. create returns the provider-backed factory, and the static
 * provideTelegramApi covers callers that already hold a Retrofit.
 */
package by.alrevex.app.di;

import by.alrevex.app.data.network.TelegramApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideTelegramApiFactory implements Factory<TelegramApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideTelegramApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TelegramApi get() {
    // The provider is queried on each call, and the result is not stored.
    return provideTelegramApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideTelegramApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideTelegramApiFactory(retrofitProvider);
  }

  public static TelegramApi provideTelegramApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException on a null module return, so callers
    // never receive null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTelegramApi(retrofit));
  }
}
