/*
 * Builds PointsViewModel instances for dependency injection: create wraps a repository provider,
 * and each get call pulls a repository from it and passes it to newInstance, which calls the
 * constructor.
 */
package by.alrevex.app.ui.points;

import by.alrevex.app.domain.points.PointsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PointsViewModel_Factory implements Factory<PointsViewModel> {
  private final Provider<PointsRepository> repositoryProvider;

  private PointsViewModel_Factory(Provider<PointsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PointsViewModel get() {
    // The provider is asked again on every call, so each get returns a fresh PointsViewModel.
    return newInstance(repositoryProvider.get());
  }

  public static PointsViewModel_Factory create(Provider<PointsRepository> repositoryProvider) {
    return new PointsViewModel_Factory(repositoryProvider);
  }

  public static PointsViewModel newInstance(PointsRepository repository) {
    return new PointsViewModel(repository);
  }
}
