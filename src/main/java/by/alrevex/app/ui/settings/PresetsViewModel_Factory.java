/*
 * Builds PresetsViewModel instances for dependency injection from providers of the notebook, the
 * food entries, the settings and a StuckLabelSignal. create stores the providers, and get resolves
 * all four and calls newInstance. newInstance passes them to the constructor in that order.
 */
package by.alrevex.app.ui.settings;

import by.alrevex.app.data.notebook.NotebookRepository;
import by.alrevex.app.data.settings.SettingsRepository;
import by.alrevex.app.domain.food.FoodEntryRepository;
import by.alrevex.app.ui.capture.StuckLabelSignal;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PresetsViewModel_Factory implements Factory<PresetsViewModel> {
  private final Provider<NotebookRepository> notebookProvider;

  private final Provider<FoodEntryRepository> foodEntriesProvider;

  private final Provider<SettingsRepository> settingsProvider;

  private final Provider<StuckLabelSignal> stuckProvider;

  private PresetsViewModel_Factory(Provider<NotebookRepository> notebookProvider,
      Provider<FoodEntryRepository> foodEntriesProvider,
      Provider<SettingsRepository> settingsProvider, Provider<StuckLabelSignal> stuckProvider) {
    this.notebookProvider = notebookProvider;
    this.foodEntriesProvider = foodEntriesProvider;
    this.settingsProvider = settingsProvider;
    this.stuckProvider = stuckProvider;
  }

  @Override
  public PresetsViewModel get() {
    // Each call reads all four providers again, in the order notebook, food entries, settings,
    // stuck, and returns a new view model.
    return newInstance(notebookProvider.get(), foodEntriesProvider.get(), settingsProvider.get(), stuckProvider.get());
  }

  public static PresetsViewModel_Factory create(Provider<NotebookRepository> notebookProvider,
      Provider<FoodEntryRepository> foodEntriesProvider,
      Provider<SettingsRepository> settingsProvider, Provider<StuckLabelSignal> stuckProvider) {
    return new PresetsViewModel_Factory(notebookProvider, foodEntriesProvider, settingsProvider, stuckProvider);
  }

  /**
   * Builds the view model directly for callers that already hold the dependencies; no provider is
   * consulted.
   */
  public static PresetsViewModel newInstance(NotebookRepository notebook,
      FoodEntryRepository foodEntries, SettingsRepository settings, StuckLabelSignal stuck) {
    return new PresetsViewModel(notebook, foodEntries, settings, stuck);
  }
}
