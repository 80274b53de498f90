/*
 * Builds PhotoLoader objects for Dagger from a Context and a NotebookApi. Each is fetched from its
 * Provider on every get call and passed to newInstance.
 */
package by.alrevex.app.data.notebook;

import android.content.Context;

import by.alrevex.app.data.network.NotebookApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PhotoLoader_Factory implements Factory<PhotoLoader> {
  private final Provider<Context> contextProvider;

  private final Provider<NotebookApi> apiProvider;

  private PhotoLoader_Factory(Provider<Context> contextProvider, Provider<NotebookApi> apiProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  /**
   * Resolves the Context before the api, matching the PhotoLoader constructor order.
   */
  @Override
  public PhotoLoader get() {
    return newInstance(contextProvider.get(), apiProvider.get());
  }

  public static PhotoLoader_Factory create(Provider<Context> contextProvider,
      Provider<NotebookApi> apiProvider) {
    return new PhotoLoader_Factory(contextProvider, apiProvider);
  }

  /**
   * Lets callers that already hold both values build a PhotoLoader without Providers.
   */
  public static PhotoLoader newInstance(Context context, NotebookApi api) {
    return new PhotoLoader(context, api);
  }
}
