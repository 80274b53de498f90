/*
 * Builds HomeViewModel for Dagger: each get() call asks the stored provider for a
 * UserProfileRepository and passes it to newInstance, which runs the constructor, and create()
 * wraps a provider in a new factory.
 */
package by.alrevex.app.ui.home;

import by.alrevex.app.domain.profile.UserProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  private HomeViewModel_Factory(Provider<UserProfileRepository> userProfileRepositoryProvider) {
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    return newInstance(userProfileRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<UserProfileRepository> userProfileRepositoryProvider) {
    return new HomeViewModel_Factory(userProfileRepositoryProvider);
  }

  /**
   * Static, so a caller that already holds a repository can build the view model without a factory
   * or provider.
   */
  public static HomeViewModel newInstance(UserProfileRepository userProfileRepository) {
    return new HomeViewModel(userProfileRepository);
  }
}
