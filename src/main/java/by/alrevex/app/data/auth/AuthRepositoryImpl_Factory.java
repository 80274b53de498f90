/*
 * Supplies AuthRepositoryImpl instances to the injection graph. create stores providers for the
 * AuthApi and Json dependencies, get() resolves both when it is called, and newInstance is the one
 * place that calls the constructor.
 */
package by.alrevex.app.data.auth;

import by.alrevex.app.data.network.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

public final class AuthRepositoryImpl_Factory implements Factory<AuthRepositoryImpl> {
  private final Provider<AuthApi> authApiProvider;

  private final Provider<Json> jsonProvider;

  private AuthRepositoryImpl_Factory(Provider<AuthApi> authApiProvider, Provider<Json> jsonProvider) {
    this.authApiProvider = authApiProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public AuthRepositoryImpl get() {
    // Nothing is kept between calls, so each repository gets whatever the two providers return at
    // that moment.
    return newInstance(authApiProvider.get(), jsonProvider.get());
  }

  public static AuthRepositoryImpl_Factory create(Provider<AuthApi> authApiProvider,
      Provider<Json> jsonProvider) {
    return new AuthRepositoryImpl_Factory(authApiProvider, jsonProvider);
  }

  public static AuthRepositoryImpl newInstance(AuthApi authApi, Json json) {
    return new AuthRepositoryImpl(authApi, json);
  }
}
