/*
 * Builds RootViewModel for Dagger from six dependencies: the session and settings repositories,
 * the sync and reminder schedulers, the connectivity observer and the notebook repository. The
 * factory keeps one provider per dependency, and get() pulls a value from each and hands all six
 * to newInstance, which calls the constructor. create() is the only way to obtain a factory,
 * because the constructor is private.
 */
package by.alrevex.app.ui.navigation;

import by.alrevex.app.data.network.ConnectivityObserver;
import by.alrevex.app.data.notebook.NotebookRepository;
import by.alrevex.app.data.reminders.ReminderScheduler;
import by.alrevex.app.data.settings.SettingsRepository;
import by.alrevex.app.data.sync.SyncScheduler;
import by.alrevex.app.domain.session.SessionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RootViewModel_Factory implements Factory<RootViewModel> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<SyncScheduler> syncSchedulerProvider;

  private final Provider<ConnectivityObserver> connectivityProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<NotebookRepository> notebookRepositoryProvider;

  private final Provider<ReminderScheduler> remindersProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get() runs.
   */
  private RootViewModel_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SyncScheduler> syncSchedulerProvider,
      Provider<ConnectivityObserver> connectivityProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<NotebookRepository> notebookRepositoryProvider,
      Provider<ReminderScheduler> remindersProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
    this.connectivityProvider = connectivityProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.notebookRepositoryProvider = notebookRepositoryProvider;
    this.remindersProvider = remindersProvider;
  }

  @Override
  public RootViewModel get() {
    // Java evaluates the six get() calls left to right, so the session repository is fetched first
    // and the reminder scheduler last. Each call of this method builds a new RootViewModel, while
    // whether the dependencies themselves are shared depends on how their providers are bound.
    return newInstance(sessionRepositoryProvider.get(), syncSchedulerProvider.get(), connectivityProvider.get(), settingsRepositoryProvider.get(), notebookRepositoryProvider.get(), remindersProvider.get());
  }

  public static RootViewModel_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<SyncScheduler> syncSchedulerProvider,
      Provider<ConnectivityObserver> connectivityProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<NotebookRepository> notebookRepositoryProvider,
      Provider<ReminderScheduler> remindersProvider) {
    return new RootViewModel_Factory(sessionRepositoryProvider, syncSchedulerProvider, connectivityProvider, settingsRepositoryProvider, notebookRepositoryProvider, remindersProvider);
  }

  /**
   * Argument order must match the RootViewModel constructor. The six parameter types all differ,
   * so a swapped pair fails to compile rather than passing the wrong object.
   */
  public static RootViewModel newInstance(SessionRepository sessionRepository,
      SyncScheduler syncScheduler, ConnectivityObserver connectivity,
      SettingsRepository settingsRepository, NotebookRepository notebookRepository,
      ReminderScheduler reminders) {
    return new RootViewModel(sessionRepository, syncScheduler, connectivity, settingsRepository, notebookRepository, reminders);
  }
}
