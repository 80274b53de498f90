/*
 * Fills MainActivity's accentStore and settingsRepository fields from two Dagger providers.
 * injectMembers asks each provider for a value at call time, accentStore first, and writes both
 * through the static inject methods, which can also be called one at a time. Both writes are plain
 * assignments, so the fields must be visible from this package.
 */
package by.alrevex.app;

import by.alrevex.app.data.accent.AccentStore;
import by.alrevex.app.data.settings.SettingsRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<AccentStore> accentStoreProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private MainActivity_MembersInjector(Provider<AccentStore> accentStoreProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.accentStoreProvider = accentStoreProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectAccentStore(instance, accentStoreProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
  }

  public static MembersInjector<MainActivity> create(Provider<AccentStore> accentStoreProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new MainActivity_MembersInjector(accentStoreProvider, settingsRepositoryProvider);
  }

  public static void injectAccentStore(MainActivity instance, AccentStore accentStore) {
    // There is no null check or copy here; the value is stored as given.
    instance.accentStore = accentStore;
  }

  public static void injectSettingsRepository(MainActivity instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }
}
