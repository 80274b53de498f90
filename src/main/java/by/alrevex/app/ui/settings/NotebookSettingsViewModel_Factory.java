/*
 * Builds NotebookSettingsViewModel instances for dependency injection from four providers:
 * settings, notebook, friends and reminder scheduler. create is the only way to obtain the
 * factory, and each get call resolves all four providers and passes the results to newInstance.
 * newInstance calls the view model constructor with the arguments in that same order.
 */
package by.alrevex.app.ui.settings;

import by.alrevex.app.data.notebook.NotebookRepository;
import by.alrevex.app.data.reminders.ReminderScheduler;
import by.alrevex.app.data.settings.SettingsRepository;
import by.alrevex.app.domain.friends.FriendsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotebookSettingsViewModel_Factory implements Factory<NotebookSettingsViewModel> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<NotebookRepository> notebookProvider;

  private final Provider<FriendsRepository> friendsProvider;

  private final Provider<ReminderScheduler> remindersProvider;

  private NotebookSettingsViewModel_Factory(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<NotebookRepository> notebookProvider, Provider<FriendsRepository> friendsProvider,
      Provider<ReminderScheduler> remindersProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.notebookProvider = notebookProvider;
    this.friendsProvider = friendsProvider;
    this.remindersProvider = remindersProvider;
  }

  @Override
  public NotebookSettingsViewModel get() {
    // Resolves the providers in declaration order on every call, so a new view model is built each
    // time, and any provider that itself creates objects does so again.
    return newInstance(settingsRepositoryProvider.get(), notebookProvider.get(), friendsProvider.get(), remindersProvider.get());
  }

  public static NotebookSettingsViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<NotebookRepository> notebookProvider, Provider<FriendsRepository> friendsProvider,
      Provider<ReminderScheduler> remindersProvider) {
    return new NotebookSettingsViewModel_Factory(settingsRepositoryProvider, notebookProvider, friendsProvider, remindersProvider);
  }

  /**
   * Lets callers that already hold the four dependencies skip the providers; the argument order
   * must match the constructor.
   */
  public static NotebookSettingsViewModel newInstance(SettingsRepository settingsRepository,
      NotebookRepository notebook, FriendsRepository friends, ReminderScheduler reminders) {
    return new NotebookSettingsViewModel(settingsRepository, notebook, friends, reminders);
  }
}
