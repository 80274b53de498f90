/*
 * Builds TelegramLinkViewModel objects for Dagger. The factory keeps one provider per constructor
 * argument, and each get() asks both for a value in constructor order, then passes them to
 * newInstance. The constructor is private, so create() is the only way to obtain a factory.
 * newInstance builds the view model directly from ready dependencies.
 */
package by.alrevex.app.ui.telegram;

import by.alrevex.app.domain.session.SessionRepository;
import by.alrevex.app.domain.telegram.TelegramLinkRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TelegramLinkViewModel_Factory implements Factory<TelegramLinkViewModel> {
  private final Provider<TelegramLinkRepository> telegramLinkRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private TelegramLinkViewModel_Factory(
      Provider<TelegramLinkRepository> telegramLinkRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.telegramLinkRepositoryProvider = telegramLinkRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public TelegramLinkViewModel get() {
    // Each call asks both providers again, so sharing depends on their scoping.
    return newInstance(telegramLinkRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static TelegramLinkViewModel_Factory create(
      Provider<TelegramLinkRepository> telegramLinkRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new TelegramLinkViewModel_Factory(telegramLinkRepositoryProvider, sessionRepositoryProvider);
  }

  public static TelegramLinkViewModel newInstance(TelegramLinkRepository telegramLinkRepository,
      SessionRepository sessionRepository) {
    return new TelegramLinkViewModel(telegramLinkRepository, sessionRepository);
  }
}
