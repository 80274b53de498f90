/*
 * Supplies TokenRefresher instances from four dependencies. get() resolves the SessionStorage,
 * ApiConfig and Json providers at once but hands the SessionRepository provider over unresolved,
 * so the refresher receives a handle it can query later instead of a ready repository.
 */
package by.alrevex.app.data.auth;

import by.alrevex.app.core.ApiConfig;
import by.alrevex.app.domain.session.SessionRepository;
import by.alrevex.app.domain.session.SessionStorage;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

public final class TokenRefresher_Factory implements Factory<TokenRefresher> {
  private final Provider<SessionStorage> storageProvider;

  private final Provider<ApiConfig> apiConfigProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private TokenRefresher_Factory(Provider<SessionStorage> storageProvider,
      Provider<ApiConfig> apiConfigProvider, Provider<Json> jsonProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.storageProvider = storageProvider;
    this.apiConfigProvider = apiConfigProvider;
    this.jsonProvider = jsonProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public TokenRefresher get() {
    // sessionRepositoryProvider is passed as is rather than through get(): building a
    // TokenRefresher therefore does not build a SessionRepository, and each lookup happens only
    // when the refresher asks the handle.
    return newInstance(storageProvider.get(), apiConfigProvider.get(), jsonProvider.get(), sessionRepositoryProvider);
  }

  public static TokenRefresher_Factory create(Provider<SessionStorage> storageProvider,
      Provider<ApiConfig> apiConfigProvider, Provider<Json> jsonProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new TokenRefresher_Factory(storageProvider, apiConfigProvider, jsonProvider, sessionRepositoryProvider);
  }

  /**
   * The last parameter is typed as javax.inject.Provider, and the stored provider is accepted
   * through that type.
   */
  public static TokenRefresher newInstance(SessionStorage storage, ApiConfig apiConfig, Json json,
      javax.inject.Provider<SessionRepository> sessionRepository) {
    return new TokenRefresher(storage, apiConfig, json, sessionRepository);
  }
}
