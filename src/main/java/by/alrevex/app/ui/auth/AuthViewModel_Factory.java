/*
 * Constructs AuthViewModel instances from a GoogleAuthClient, an AuthRepository and a
 * SessionRepository. The factory from create keeps one provider per dependency. get resolves them
 * in constructor order and calls newInstance, and newInstance is the single place that invokes the
 * AuthViewModel constructor.
 */
package by.alrevex.app.ui.auth;

import by.alrevex.app.domain.auth.AuthRepository;
import by.alrevex.app.domain.auth.GoogleAuthClient;
import by.alrevex.app.domain.session.SessionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<GoogleAuthClient> googleAuthClientProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  /**
   * The constructor is private, so create is the only way to obtain a factory.
   */
  private AuthViewModel_Factory(Provider<GoogleAuthClient> googleAuthClientProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.googleAuthClientProvider = googleAuthClientProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public AuthViewModel get() {
    // Each get resolves all three providers and returns a new AuthViewModel, with no instance
    // reuse inside this class. The arguments follow newInstance's parameter order, Google client,
    // auth repository, then session repository. A change to AuthViewModel's constructor must be
    // mirrored here and in newInstance.
    return newInstance(googleAuthClientProvider.get(), authRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<GoogleAuthClient> googleAuthClientProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new AuthViewModel_Factory(googleAuthClientProvider, authRepositoryProvider, sessionRepositoryProvider);
  }

  /**
   * newInstance lets code that already holds the three dependencies build the view model without
   * providers.
   */
  public static AuthViewModel newInstance(GoogleAuthClient googleAuthClient,
      AuthRepository authRepository, SessionRepository sessionRepository) {
    return new AuthViewModel(googleAuthClient, authRepository, sessionRepository);
  }
}
