/*
 * Builds StatsViewModel objects for Dagger. The factory keeps one provider per constructor
 * argument, and each get() asks all three for a value in constructor order, then passes them to
 * newInstance. The constructor is private, so create() is the only way to obtain a factory.
 * newInstance can also be called on its own when the dependencies are already at hand.
 */
package by.alrevex.app.ui.stats;

import by.alrevex.app.data.notebook.DataChangeBus;
import by.alrevex.app.data.notebook.NotebookRepository;
import by.alrevex.app.domain.stats.StatsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StatsViewModel_Factory implements Factory<StatsViewModel> {
  private final Provider<StatsRepository> statsRepositoryProvider;

  private final Provider<NotebookRepository> notebookProvider;

  private final Provider<DataChangeBus> changesProvider;

  private StatsViewModel_Factory(Provider<StatsRepository> statsRepositoryProvider,
      Provider<NotebookRepository> notebookProvider, Provider<DataChangeBus> changesProvider) {
    this.statsRepositoryProvider = statsRepositoryProvider;
    this.notebookProvider = notebookProvider;
    this.changesProvider = changesProvider;
  }

  @Override
  public StatsViewModel get() {
    // The providers are queried on every call. Whether two view models share a repository or bus
    // therefore depends on how each provider is scoped, not on this factory.
    return newInstance(statsRepositoryProvider.get(), notebookProvider.get(), changesProvider.get());
  }

  public static StatsViewModel_Factory create(Provider<StatsRepository> statsRepositoryProvider,
      Provider<NotebookRepository> notebookProvider, Provider<DataChangeBus> changesProvider) {
    return new StatsViewModel_Factory(statsRepositoryProvider, notebookProvider, changesProvider);
  }

  public static StatsViewModel newInstance(StatsRepository statsRepository,
      NotebookRepository notebook, DataChangeBus changes) {
    return new StatsViewModel(statsRepository, notebook, changes);
  }
}
