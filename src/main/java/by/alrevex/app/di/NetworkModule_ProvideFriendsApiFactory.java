/*
 * Resolves a Retrofit on each get and gives it to NetworkModule's provider method to obtain the
 * FriendsApi, with checkNotNullFromProvides guarding against a null result. The factory keeps only
 * the Retrofit provider. Callers build it with create, or skip it by calling provideFriendsApi
 * with a Retrofit they hold.
 */
package by.alrevex.app.di;

import by.alrevex.app.data.network.FriendsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideFriendsApiFactory implements Factory<FriendsApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideFriendsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FriendsApi get() {
    return provideFriendsApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideFriendsApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideFriendsApiFactory(retrofitProvider);
  }

  public static FriendsApi provideFriendsApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideFriendsApi(retrofit));
  }
}
