/*
 * Builds DashboardViewModel objects for Dagger from eleven dependency providers, one per
 * constructor parameter. Among them is a SavedStateHandle, which reaches the view model through a
 * provider like every other dependency. Outside code gets a factory only through create(), which
 * stores the providers without calling them. Each get() resolves all eleven providers and passes
 * the results to newInstance. newInstance forwards them in the same order to the
 * DashboardViewModel constructor and can also be called directly by code that already holds the
 * dependencies.
 */
package by.alrevex.app.ui.dashboard;

import androidx.lifecycle.SavedStateHandle;

import by.alrevex.app.data.local.CoachMarkStore;
import by.alrevex.app.data.notebook.DataChangeBus;
import by.alrevex.app.data.notebook.NotebookRepository;
import by.alrevex.app.data.settings.SettingsRepository;
import by.alrevex.app.domain.diary.DiaryRepository;
import by.alrevex.app.domain.food.FoodEntryRepository;
import by.alrevex.app.domain.push.PushRepository;
import by.alrevex.app.domain.session.SessionRepository;
import by.alrevex.app.domain.tip.TipRepository;
import by.alrevex.app.ui.capture.StuckLabelSignal;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * The provider fields are the factory's only state. They are assigned once in the constructor, so
 * repeated get() calls all draw from the same providers.
 */
public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<DiaryRepository> diaryRepositoryProvider;

  private final Provider<FoodEntryRepository> foodEntryRepositoryProvider;

  private final Provider<PushRepository> pushRepositoryProvider;

  private final Provider<TipRepository> tipRepositoryProvider;

  private final Provider<CoachMarkStore> coachMarkStoreProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  /**
   * Supplies the SavedStateHandle for each new view model; get() passes on whatever this provider
   * returns at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<StuckLabelSignal> stuckSignalProvider;

  private final Provider<NotebookRepository> notebookProvider;

  private final Provider<DataChangeBus> changesProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * Private constructor that only stores references; no provider is called here.
   */
  private DashboardViewModel_Factory(Provider<DiaryRepository> diaryRepositoryProvider,
      Provider<FoodEntryRepository> foodEntryRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider, Provider<TipRepository> tipRepositoryProvider,
      Provider<CoachMarkStore> coachMarkStoreProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<StuckLabelSignal> stuckSignalProvider, Provider<NotebookRepository> notebookProvider,
      Provider<DataChangeBus> changesProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.diaryRepositoryProvider = diaryRepositoryProvider;
    this.foodEntryRepositoryProvider = foodEntryRepositoryProvider;
    this.pushRepositoryProvider = pushRepositoryProvider;
    this.tipRepositoryProvider = tipRepositoryProvider;
    this.coachMarkStoreProvider = coachMarkStoreProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.stuckSignalProvider = stuckSignalProvider;
    this.notebookProvider = notebookProvider;
    this.changesProvider = changesProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  /**
   * Every call resolves all eleven dependencies again and constructs a new DashboardViewModel.
   */
  @Override
  public DashboardViewModel get() {
    // Arguments are evaluated left to right, so the diary provider is asked first and the settings
    // provider last. If a provider throws, the providers after it are skipped and no view model is
    // created.
    return newInstance(diaryRepositoryProvider.get(), foodEntryRepositoryProvider.get(), pushRepositoryProvider.get(), tipRepositoryProvider.get(), coachMarkStoreProvider.get(), sessionRepositoryProvider.get(), savedStateHandleProvider.get(), stuckSignalProvider.get(), notebookProvider.get(), changesProvider.get(), settingsRepositoryProvider.get());
  }

  /**
   * Static entry point that wraps the providers unresolved, so building the factory never creates
   * any dependency.
   */
  public static DashboardViewModel_Factory create(
      Provider<DiaryRepository> diaryRepositoryProvider,
      Provider<FoodEntryRepository> foodEntryRepositoryProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<TipRepository> tipRepositoryProvider,
      Provider<CoachMarkStore> coachMarkStoreProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<StuckLabelSignal> stuckSignalProvider, Provider<NotebookRepository> notebookProvider,
      Provider<DataChangeBus> changesProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new DashboardViewModel_Factory(diaryRepositoryProvider, foodEntryRepositoryProvider, pushRepositoryProvider, tipRepositoryProvider, coachMarkStoreProvider, sessionRepositoryProvider, savedStateHandleProvider, stuckSignalProvider, notebookProvider, changesProvider, settingsRepositoryProvider);
  }

  /**
   * Hands its arguments unchanged to the DashboardViewModel constructor in the same order as the
   * factory's fields, adding no checks.
   */
  public static DashboardViewModel newInstance(DiaryRepository diaryRepository,
      FoodEntryRepository foodEntryRepository, PushRepository pushRepository,
      TipRepository tipRepository, CoachMarkStore coachMarkStore,
      SessionRepository sessionRepository, SavedStateHandle savedStateHandle,
      StuckLabelSignal stuckSignal, NotebookRepository notebook, DataChangeBus changes,
      SettingsRepository settingsRepository) {
    return new DashboardViewModel(diaryRepository, foodEntryRepository, pushRepository, tipRepository, coachMarkStore, sessionRepository, savedStateHandle, stuckSignal, notebook, changes, settingsRepository);
  }
}
