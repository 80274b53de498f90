/*
 * Supplies FriendsViewModel objects to Dagger. The constructor stores a FriendsRepository
 * provider, and each get call asks that provider for a repository and hands it to newInstance.
 */
package by.alrevex.app.ui.friends;

import by.alrevex.app.domain.friends.FriendsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FriendsViewModel_Factory implements Factory<FriendsViewModel> {
  private final Provider<FriendsRepository> repositoryProvider;

  private FriendsViewModel_Factory(Provider<FriendsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FriendsViewModel get() {
    // A fresh view model is built on every call; whether the repository is shared depends on how
    // the provider is scoped.
    return newInstance(repositoryProvider.get());
  }

  public static FriendsViewModel_Factory create(Provider<FriendsRepository> repositoryProvider) {
    return new FriendsViewModel_Factory(repositoryProvider);
  }

  /**
   * Builds the view model directly from a ready repository, without going through a provider.
   */
  public static FriendsViewModel newInstance(FriendsRepository repository) {
    return new FriendsViewModel(repository);
  }
}
