/*
 * Creates AuthHeaderInterceptor objects, each given a TokenRefresher taken from the stored
 * provider. create builds the factory around that provider, get resolves it and calls newInstance,
 * and newInstance runs the interceptor constructor.
 */
package by.alrevex.app.data.network;

import by.alrevex.app.data.auth.TokenRefresher;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AuthHeaderInterceptor_Factory implements Factory<AuthHeaderInterceptor> {
  private final Provider<TokenRefresher> tokenRefresherProvider;

  private AuthHeaderInterceptor_Factory(Provider<TokenRefresher> tokenRefresherProvider) {
    this.tokenRefresherProvider = tokenRefresherProvider;
  }

  @Override
  public AuthHeaderInterceptor get() {
    // A new interceptor is constructed per call, and its TokenRefresher is whatever the provider
    // yields at that time.
    return newInstance(tokenRefresherProvider.get());
  }

  public static AuthHeaderInterceptor_Factory create(
      Provider<TokenRefresher> tokenRefresherProvider) {
    return new AuthHeaderInterceptor_Factory(tokenRefresherProvider);
  }

  public static AuthHeaderInterceptor newInstance(TokenRefresher tokenRefresher) {
    return new AuthHeaderInterceptor(tokenRefresher);
  }
}
