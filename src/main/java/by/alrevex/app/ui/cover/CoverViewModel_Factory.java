/*
 * Builds CoverViewModel objects for Dagger from ten dependency providers held in final fields. The
 * private constructor means outside code obtains a factory only through create(), which stores the
 * providers without calling any of them. Each get() then asks every provider for a value and hands
 * the ten results to newInstance, which calls the view model constructor with them in the same
 * order. Code that already holds the ten dependencies can call newInstance directly and skip the
 * providers.
 */
package by.alrevex.app.ui.cover;

import by.alrevex.app.data.accent.AccentStore;
import by.alrevex.app.data.image.ImagePreparer;
import by.alrevex.app.data.local.CoachMarkStore;
import by.alrevex.app.data.notebook.NotebookRepository;
import by.alrevex.app.data.settings.SettingsRepository;
import by.alrevex.app.data.update.UpdateChecker;
import by.alrevex.app.domain.friends.FriendsRepository;
import by.alrevex.app.domain.premium.PremiumRepository;
import by.alrevex.app.domain.profile.UserProfileRepository;
import by.alrevex.app.domain.session.SessionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * The factory's only state is its provider fields, set once in the constructor and never
 * reassigned, so one factory can serve repeated get() calls.
 */
public final class CoverViewModel_Factory implements Factory<CoverViewModel> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<PremiumRepository> premiumRepositoryProvider;

  private final Provider<CoachMarkStore> coachMarkStoreProvider;

  private final Provider<NotebookRepository> notebookProvider;

  private final Provider<UserProfileRepository> profilesProvider;

  private final Provider<FriendsRepository> friendsProvider;

  private final Provider<SettingsRepository> settingsProvider;

  private final Provider<ImagePreparer> imagesProvider;

  private final Provider<UpdateChecker> updatesProvider;

  private final Provider<AccentStore> accentProvider;

  /**
   * Private so that create() is the single entry point; it only copies references and resolves
   * nothing.
   */
  private CoverViewModel_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<PremiumRepository> premiumRepositoryProvider,
      Provider<CoachMarkStore> coachMarkStoreProvider,
      Provider<NotebookRepository> notebookProvider,
      Provider<UserProfileRepository> profilesProvider,
      Provider<FriendsRepository> friendsProvider, Provider<SettingsRepository> settingsProvider,
      Provider<ImagePreparer> imagesProvider, Provider<UpdateChecker> updatesProvider,
      Provider<AccentStore> accentProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.premiumRepositoryProvider = premiumRepositoryProvider;
    this.coachMarkStoreProvider = coachMarkStoreProvider;
    this.notebookProvider = notebookProvider;
    this.profilesProvider = profilesProvider;
    this.friendsProvider = friendsProvider;
    this.settingsProvider = settingsProvider;
    this.imagesProvider = imagesProvider;
    this.updatesProvider = updatesProvider;
    this.accentProvider = accentProvider;
  }

  /**
   * Every call resolves all ten dependencies again and builds a new CoverViewModel.
   */
  @Override
  public CoverViewModel get() {
    // Java evaluates these arguments left to right, so the session provider is asked first and the
    // accent provider last. If a provider throws, the providers after it are not called and no
    // view model is built.
    return newInstance(sessionRepositoryProvider.get(), premiumRepositoryProvider.get(), coachMarkStoreProvider.get(), notebookProvider.get(), profilesProvider.get(), friendsProvider.get(), settingsProvider.get(), imagesProvider.get(), updatesProvider.get(), accentProvider.get());
  }

  /**
   * Wraps the providers without resolving them, so building the factory never triggers dependency
   * creation. That only happens when get() runs.
   */
  public static CoverViewModel_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<PremiumRepository> premiumRepositoryProvider,
      Provider<CoachMarkStore> coachMarkStoreProvider,
      Provider<NotebookRepository> notebookProvider,
      Provider<UserProfileRepository> profilesProvider,
      Provider<FriendsRepository> friendsProvider, Provider<SettingsRepository> settingsProvider,
      Provider<ImagePreparer> imagesProvider, Provider<UpdateChecker> updatesProvider,
      Provider<AccentStore> accentProvider) {
    return new CoverViewModel_Factory(sessionRepositoryProvider, premiumRepositoryProvider, coachMarkStoreProvider, notebookProvider, profilesProvider, friendsProvider, settingsProvider, imagesProvider, updatesProvider, accentProvider);
  }

  /**
   * Passes its arguments to the CoverViewModel constructor unchanged and in the same order, doing
   * no checks of its own.
   */
  public static CoverViewModel newInstance(SessionRepository sessionRepository,
      PremiumRepository premiumRepository, CoachMarkStore coachMarkStore,
      NotebookRepository notebook, UserProfileRepository profiles, FriendsRepository friends,
      SettingsRepository settings, ImagePreparer images, UpdateChecker updates,
      AccentStore accent) {
    return new CoverViewModel(sessionRepository, premiumRepository, coachMarkStore, notebook, profiles, friends, settings, images, updates, accent);
  }
}
