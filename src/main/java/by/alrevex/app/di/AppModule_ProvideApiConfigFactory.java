/*
 * Hands out the ApiConfig from AppModule's provider method, and throws a NullPointerException if
 * that method returns null. The factory holds no state, so create returns a single instance kept
 * in a nested holder class that is initialized on first access.
 */
package by.alrevex.app.di;

import by.alrevex.app.core.ApiConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideApiConfigFactory implements Factory<ApiConfig> {
  @Override
  public ApiConfig get() {
    return provideApiConfig();
  }

  public static AppModule_ProvideApiConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApiConfig provideApiConfig() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApiConfig());
  }

  private static final class InstanceHolder {
    static final AppModule_ProvideApiConfigFactory INSTANCE = new AppModule_ProvideApiConfigFactory();
  }
}
