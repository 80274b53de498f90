/*
 * Supplies FamilyViewModel objects to Dagger. The constructor stores a FamilyRepository provider,
 * and each get call asks that provider for a repository and hands it to newInstance.
 */
package by.alrevex.app.ui.family;

import by.alrevex.app.domain.family.FamilyRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FamilyViewModel_Factory implements Factory<FamilyViewModel> {
  private final Provider<FamilyRepository> repositoryProvider;

  private FamilyViewModel_Factory(Provider<FamilyRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FamilyViewModel get() {
    // A fresh view model is built on every call; whether the repository is shared depends on how
    // the provider is scoped.
    return newInstance(repositoryProvider.get());
  }

  public static FamilyViewModel_Factory create(Provider<FamilyRepository> repositoryProvider) {
    return new FamilyViewModel_Factory(repositoryProvider);
  }

  /**
   * Builds the view model directly from a ready repository, without going through a provider.
   */
  public static FamilyViewModel newInstance(FamilyRepository repository) {
    return new FamilyViewModel(repository);
  }
}
