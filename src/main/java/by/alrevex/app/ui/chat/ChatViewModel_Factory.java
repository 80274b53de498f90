/*
 * Builds ChatViewModel instances for Dagger from five providers: the chat repository, a response
 * cache, the notebook repository, settings and a DataChangeBus. The constructor only stores the
 * providers. Each get() resolves all five and forwards them to newInstance, which calls the
 * ChatViewModel constructor in the same order. This factory keeps nothing between calls, so any
 * sharing of instances depends on the providers.
 */
package by.alrevex.app.ui.chat;

import by.alrevex.app.data.cache.ResponseCache;
import by.alrevex.app.data.notebook.DataChangeBus;
import by.alrevex.app.data.notebook.NotebookRepository;
import by.alrevex.app.data.settings.SettingsRepository;
import by.alrevex.app.domain.chat.ChatRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<ResponseCache> cacheProvider;

  private final Provider<NotebookRepository> notebookProvider;

  private final Provider<SettingsRepository> settingsProvider;

  private final Provider<DataChangeBus> changesProvider;

  private ChatViewModel_Factory(Provider<ChatRepository> chatRepositoryProvider,
      Provider<ResponseCache> cacheProvider, Provider<NotebookRepository> notebookProvider,
      Provider<SettingsRepository> settingsProvider, Provider<DataChangeBus> changesProvider) {
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.cacheProvider = cacheProvider;
    this.notebookProvider = notebookProvider;
    this.settingsProvider = settingsProvider;
    this.changesProvider = changesProvider;
  }

  @Override
  public ChatViewModel get() {
    // The providers are called left to right, so a failure in one stops the later ones from being
    // resolved, and every successful call yields a new ChatViewModel.
    return newInstance(chatRepositoryProvider.get(), cacheProvider.get(), notebookProvider.get(), settingsProvider.get(), changesProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<ChatRepository> chatRepositoryProvider,
      Provider<ResponseCache> cacheProvider, Provider<NotebookRepository> notebookProvider,
      Provider<SettingsRepository> settingsProvider, Provider<DataChangeBus> changesProvider) {
    return new ChatViewModel_Factory(chatRepositoryProvider, cacheProvider, notebookProvider, settingsProvider, changesProvider);
  }

  /**
   * Passes its arguments straight to the constructor with no null checks.
   */
  public static ChatViewModel newInstance(ChatRepository chatRepository, ResponseCache cache,
      NotebookRepository notebook, SettingsRepository settings, DataChangeBus changes) {
    return new ChatViewModel(chatRepository, cache, notebook, settings, changes);
  }
}
