/*
 * Supplies FriendPrivacyViewModel objects to Dagger. The constructor stores a FriendsRepository
 * provider, and each get call asks that provider for a repository and hands it to newInstance.
 */
package by.alrevex.app.ui.friends;

import by.alrevex.app.domain.friends.FriendsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FriendPrivacyViewModel_Factory implements Factory<FriendPrivacyViewModel> {
  private final Provider<FriendsRepository> repositoryProvider;

  private FriendPrivacyViewModel_Factory(Provider<FriendsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FriendPrivacyViewModel get() {
    // A fresh view model is built on every call; whether the repository is shared depends on how
    // the provider is scoped.
    return newInstance(repositoryProvider.get());
  }

  public static FriendPrivacyViewModel_Factory create(
      Provider<FriendsRepository> repositoryProvider) {
    return new FriendPrivacyViewModel_Factory(repositoryProvider);
  }

  /**
   * Builds the view model directly from a ready repository, without going through a provider.
   */
  public static FriendPrivacyViewModel newInstance(FriendsRepository repository) {
    return new FriendPrivacyViewModel(repository);
  }
}
