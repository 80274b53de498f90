/*
 * Builds the OkHttpClient by resolving an AuthHeaderInterceptor and a TokenAuthenticator and
 * passing both to NetworkModule's provider method. checkNotNullFromProvides rejects a null client.
 * The two providers are stored at creation and resolved on each get, in the same order as the
 * method's parameters.
 */
package by.alrevex.app.di;

import by.alrevex.app.data.network.AuthHeaderInterceptor;
import by.alrevex.app.data.network.TokenAuthenticator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private NetworkModule_ProvideOkHttpClientFactory(
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider) {
    this.authHeaderInterceptorProvider = authHeaderInterceptorProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each call asks NetworkModule for a client, so whether one client is shared depends on that
    // method or on a scope around this factory. Adding a dependency means changing the
    // constructor, create and this call together.
    return provideOkHttpClient(authHeaderInterceptorProvider.get(), tokenAuthenticatorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(authHeaderInterceptorProvider, tokenAuthenticatorProvider);
  }

  public static OkHttpClient provideOkHttpClient(
      AuthHeaderInterceptor authHeaderInterceptor,
      TokenAuthenticator tokenAuthenticator) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(authHeaderInterceptor, tokenAuthenticator));
  }
}
