/*
 * Provides the NotebookApi, the type SettingsRepository_Factory passes to SettingsRepository. On
 * each get it resolves a Retrofit and delegates to NetworkModule's provider method. A null return
 * becomes an error through checkNotNullFromProvides. The private constructor leaves create as the
 * way to wrap the Retrofit provider.
 */
package by.alrevex.app.di;

import by.alrevex.app.data.network.NotebookApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideNotebookApiFactory implements Factory<NotebookApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideNotebookApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NotebookApi get() {
    return provideNotebookApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideNotebookApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideNotebookApiFactory(retrofitProvider);
  }

  public static NotebookApi provideNotebookApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideNotebookApi(retrofit));
  }
}
