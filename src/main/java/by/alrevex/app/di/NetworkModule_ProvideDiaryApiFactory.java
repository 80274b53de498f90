/*
 * Produces the DiaryApi by resolving a Retrofit instance and passing it to NetworkModule's
 * provider method. checkNotNullFromProvides rejects a null result. Each get repeats this, and
 * create is the only way to obtain the factory because its constructor is private.
 */
package by.alrevex.app.di;

import by.alrevex.app.data.network.DiaryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideDiaryApiFactory implements Factory<DiaryApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideDiaryApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DiaryApi get() {
    return provideDiaryApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideDiaryApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideDiaryApiFactory(retrofitProvider);
  }

  public static DiaryApi provideDiaryApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDiaryApi(retrofit));
  }
}
