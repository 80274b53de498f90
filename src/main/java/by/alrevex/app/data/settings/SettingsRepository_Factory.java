/*
 * Supplies SettingsRepository objects. On each get it resolves a Context, the NotebookApi and a
 * Json instance from its providers and passes them to the constructor in that order. create is the
 * only way to obtain the factory because the constructor is private, and newInstance serves
 * callers that already hold the three values.
 */
package by.alrevex.app.data.settings;

import android.content.Context;

import by.alrevex.app.data.network.NotebookApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

public final class SettingsRepository_Factory implements Factory<SettingsRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<NotebookApi> apiProvider;

  private final Provider<Json> jsonProvider;

  private SettingsRepository_Factory(Provider<Context> contextProvider,
      Provider<NotebookApi> apiProvider, Provider<Json> jsonProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public SettingsRepository get() {
    return newInstance(contextProvider.get(), apiProvider.get(), jsonProvider.get());
  }

  public static SettingsRepository_Factory create(Provider<Context> contextProvider,
      Provider<NotebookApi> apiProvider, Provider<Json> jsonProvider) {
    return new SettingsRepository_Factory(contextProvider, apiProvider, jsonProvider);
  }

  public static SettingsRepository newInstance(Context context, NotebookApi api, Json json) {
    return new SettingsRepository(context, api, json);
  }
}
