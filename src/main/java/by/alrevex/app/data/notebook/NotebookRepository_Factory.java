/*
 * Builds NotebookRepository objects for Dagger from six injected dependencies. create stores one
 * Provider per dependency. Each get call asks every Provider for its current value and passes the
 * values, in constructor order, to newInstance. Whether the dependencies are shared or fresh is
 * decided by the Providers handed to create, not by this factory.
 */
package by.alrevex.app.data.notebook;

import by.alrevex.app.data.accent.AccentStore;
import by.alrevex.app.data.cache.ResponseCache;
import by.alrevex.app.data.network.NotebookApi;
import by.alrevex.app.data.settings.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

public final class NotebookRepository_Factory implements Factory<NotebookRepository> {
  /**
   * The factory keeps Providers rather than resolved values, so each get call resolves them again.
   */
  private final Provider<NotebookApi> apiProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<ResponseCache> cacheProvider;

  private final Provider<SettingsRepository> settingsProvider;

  private final Provider<PhotoLoader> photosProvider;

  private final Provider<AccentStore> accentProvider;

  private NotebookRepository_Factory(Provider<NotebookApi> apiProvider,
      Provider<Json> jsonProvider, Provider<ResponseCache> cacheProvider,
      Provider<SettingsRepository> settingsProvider, Provider<PhotoLoader> photosProvider,
      Provider<AccentStore> accentProvider) {
    this.apiProvider = apiProvider;
    this.jsonProvider = jsonProvider;
    this.cacheProvider = cacheProvider;
    this.settingsProvider = settingsProvider;
    this.photosProvider = photosProvider;
    this.accentProvider = accentProvider;
  }

  /**
   * Queries the Providers in the constructor's argument order: api, json, cache, settings, photos,
   * accent.
   */
  @Override
  public NotebookRepository get() {
    return newInstance(apiProvider.get(), jsonProvider.get(), cacheProvider.get(), settingsProvider.get(), photosProvider.get(), accentProvider.get());
  }

  public static NotebookRepository_Factory create(Provider<NotebookApi> apiProvider,
      Provider<Json> jsonProvider, Provider<ResponseCache> cacheProvider,
      Provider<SettingsRepository> settingsProvider, Provider<PhotoLoader> photosProvider,
      Provider<AccentStore> accentProvider) {
    return new NotebookRepository_Factory(apiProvider, jsonProvider, cacheProvider, settingsProvider, photosProvider, accentProvider);
  }

  /**
   * Construction path that skips the Providers; callers must pass the arguments in exactly this
   * order.
   */
  public static NotebookRepository newInstance(NotebookApi api, Json json, ResponseCache cache,
      SettingsRepository settings, PhotoLoader photos, AccentStore accent) {
    return new NotebookRepository(api, json, cache, settings, photos, accent);
  }
}
