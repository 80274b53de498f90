/*
 * Builds PushRepositoryImpl objects for Dagger from a Context and a PushApi. create stores both
 * Providers, and each get call resolves them and forwards them, Context first, to newInstance.
 */
package by.alrevex.app.data.push;

import android.content.Context;

import by.alrevex.app.data.network.PushApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PushRepositoryImpl_Factory implements Factory<PushRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<PushApi> apiProvider;

  private PushRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<PushApi> apiProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  /**
   * Constructs a new repository on each call and asks both Providers again every time.
   */
  @Override
  public PushRepositoryImpl get() {
    return newInstance(contextProvider.get(), apiProvider.get());
  }

  public static PushRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<PushApi> apiProvider) {
    return new PushRepositoryImpl_Factory(contextProvider, apiProvider);
  }

  /**
   * Direct construction without Providers.
   */
  public static PushRepositoryImpl newInstance(Context context, PushApi api) {
    return new PushRepositoryImpl(context, api);
  }
}
