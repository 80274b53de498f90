/*
 * Supplies CredentialManagerGoogleAuthClient instances built from an application Context and an
 * AuthConfig. create captures a provider for each, get() resolves both per call, and newInstance
 * passes them to the constructor.
 */
package by.alrevex.app.data.auth;

import android.content.Context;

import by.alrevex.app.core.AuthConfig;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CredentialManagerGoogleAuthClient_Factory implements Factory<CredentialManagerGoogleAuthClient> {
  private final Provider<Context> appContextProvider;

  private final Provider<AuthConfig> authConfigProvider;

  private CredentialManagerGoogleAuthClient_Factory(Provider<Context> appContextProvider,
      Provider<AuthConfig> authConfigProvider) {
    this.appContextProvider = appContextProvider;
    this.authConfigProvider = authConfigProvider;
  }

  @Override
  public CredentialManagerGoogleAuthClient get() {
    // The Context goes first and the AuthConfig second, in the order the constructor declares
    // them; a new client is built on every call.
    return newInstance(appContextProvider.get(), authConfigProvider.get());
  }

  public static CredentialManagerGoogleAuthClient_Factory create(
      Provider<Context> appContextProvider, Provider<AuthConfig> authConfigProvider) {
    return new CredentialManagerGoogleAuthClient_Factory(appContextProvider, authConfigProvider);
  }

  /**
   * Static entry point that skips the providers, for callers that already hold a Context and an
   * AuthConfig.
   */
  public static CredentialManagerGoogleAuthClient newInstance(Context appContext,
      AuthConfig authConfig) {
    return new CredentialManagerGoogleAuthClient(appContext, authConfig);
  }
}
