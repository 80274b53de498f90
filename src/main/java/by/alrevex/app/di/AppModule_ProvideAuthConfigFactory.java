/*
 * Supplies AuthConfig by calling AppModule's provider method on each get and rejecting a null
 * result through checkNotNullFromProvides. The factory has no fields, so create always returns one
 * shared instance, which the nested holder class creates on first use.
 */
package by.alrevex.app.di;

import by.alrevex.app.core.AuthConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAuthConfigFactory implements Factory<AuthConfig> {
  @Override
  public AuthConfig get() {
    return provideAuthConfig();
  }

  public static AppModule_ProvideAuthConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AuthConfig provideAuthConfig() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAuthConfig());
  }

  private static final class InstanceHolder {
    static final AppModule_ProvideAuthConfigFactory INSTANCE = new AppModule_ProvideAuthConfigFactory();
  }
}
