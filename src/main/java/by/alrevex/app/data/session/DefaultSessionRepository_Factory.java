/*
 * Builds DefaultSessionRepository objects from five providers stored when the factory is made. get
 * resolves the storage, the Google auth client and the response cache at call time. The
 * AuthRepository and SettingsRepository providers are passed on unresolved, so those two are
 * obtained only when the repository calls get on them. The constructor is private, so create is
 * the way to obtain the factory, and newInstance builds a repository from values the caller
 * already holds.
 */
package by.alrevex.app.data.session;

import by.alrevex.app.data.cache.ResponseCache;
import by.alrevex.app.data.settings.SettingsRepository;
import by.alrevex.app.domain.auth.AuthRepository;
import by.alrevex.app.domain.auth.GoogleAuthClient;
import by.alrevex.app.domain.session.SessionStorage;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DefaultSessionRepository_Factory implements Factory<DefaultSessionRepository> {
  private final Provider<SessionStorage> storageProvider;

  private final Provider<GoogleAuthClient> googleAuthClientProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ResponseCache> cacheProvider;

  private final Provider<SettingsRepository> settingsProvider;

  private DefaultSessionRepository_Factory(Provider<SessionStorage> storageProvider,
      Provider<GoogleAuthClient> googleAuthClientProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<ResponseCache> cacheProvider,
      Provider<SettingsRepository> settingsProvider) {
    this.storageProvider = storageProvider;
    this.googleAuthClientProvider = googleAuthClientProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.cacheProvider = cacheProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public DefaultSessionRepository get() {
    // Each call builds a new repository and resolves three providers afresh. Whether storage,
    // client and cache are shared between repositories depends on how those providers are scoped.
    return newInstance(storageProvider.get(), googleAuthClientProvider.get(), authRepositoryProvider, cacheProvider.get(), settingsProvider);
  }

  public static DefaultSessionRepository_Factory create(
      Provider<SessionStorage> storageProvider, Provider<GoogleAuthClient> googleAuthClientProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<ResponseCache> cacheProvider,
      Provider<SettingsRepository> settingsProvider) {
    return new DefaultSessionRepository_Factory(storageProvider, googleAuthClientProvider, authRepositoryProvider, cacheProvider, settingsProvider);
  }

  /**
   * The two lazy dependencies are typed as javax.inject.Provider. get can pass its
   * dagger.internal.Provider fields here directly because that type extends javax.inject.Provider.
   */
  public static DefaultSessionRepository newInstance(SessionStorage storage,
      GoogleAuthClient googleAuthClient,
      javax.inject.Provider<AuthRepository> authRepository, ResponseCache cache,
      javax.inject.Provider<SettingsRepository> settings) {
    return new DefaultSessionRepository(storage, googleAuthClient, authRepository, cache, settings);
  }
}
