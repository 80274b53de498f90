/*
 * Provides the FamilyApi through NetworkModule, handing it the Retrofit resolved from the stored
 * provider on every get call. checkNotNullFromProvides turns a null from the module into an error
 * at injection time. The entry points are create, or provideFamilyApi with a Retrofit the caller
 * already holds.
 */
package by.alrevex.app.di;

import by.alrevex.app.data.network.FamilyApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideFamilyApiFactory implements Factory<FamilyApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideFamilyApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FamilyApi get() {
    return provideFamilyApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideFamilyApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideFamilyApiFactory(retrofitProvider);
  }

  public static FamilyApi provideFamilyApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideFamilyApi(retrofit));
  }
}
