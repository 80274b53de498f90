/*
 * Supplies ChatRepositoryImpl instances from three dependencies: a ChatApi, a ResponseCache and a
 * NotebookApi. create captures their providers, get() resolves all three on each call, and
 * newInstance calls the constructor with them in that order.
 */
package by.alrevex.app.data.chat;

import by.alrevex.app.data.cache.ResponseCache;
import by.alrevex.app.data.network.ChatApi;
import by.alrevex.app.data.network.NotebookApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatRepositoryImpl_Factory implements Factory<ChatRepositoryImpl> {
  private final Provider<ChatApi> apiProvider;

  private final Provider<ResponseCache> cacheProvider;

  private final Provider<NotebookApi> notebookApiProvider;

  private ChatRepositoryImpl_Factory(Provider<ChatApi> apiProvider,
      Provider<ResponseCache> cacheProvider, Provider<NotebookApi> notebookApiProvider) {
    this.apiProvider = apiProvider;
    this.cacheProvider = cacheProvider;
    this.notebookApiProvider = notebookApiProvider;
  }

  @Override
  public ChatRepositoryImpl get() {
    // All three providers are resolved at once, so each new repository receives ready
    // dependencies, and this factory caches nothing between calls.
    return newInstance(apiProvider.get(), cacheProvider.get(), notebookApiProvider.get());
  }

  public static ChatRepositoryImpl_Factory create(Provider<ChatApi> apiProvider,
      Provider<ResponseCache> cacheProvider, Provider<NotebookApi> notebookApiProvider) {
    return new ChatRepositoryImpl_Factory(apiProvider, cacheProvider, notebookApiProvider);
  }

  public static ChatRepositoryImpl newInstance(ChatApi api, ResponseCache cache,
      NotebookApi notebookApi) {
    return new ChatRepositoryImpl(api, cache, notebookApi);
  }
}
