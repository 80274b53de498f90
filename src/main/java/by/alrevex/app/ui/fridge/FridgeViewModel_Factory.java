/*
 * Supplies FridgeViewModel objects to Dagger from two stored providers, one for NotebookRepository
 * and one for DataChangeBus. On each get call, the factory reads both providers and passes the
 * results to newInstance, which calls the constructor.
 */
package by.alrevex.app.ui.fridge;

import by.alrevex.app.data.notebook.DataChangeBus;
import by.alrevex.app.data.notebook.NotebookRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FridgeViewModel_Factory implements Factory<FridgeViewModel> {
  private final Provider<NotebookRepository> notebookProvider;

  private final Provider<DataChangeBus> changesProvider;

  private FridgeViewModel_Factory(Provider<NotebookRepository> notebookProvider,
      Provider<DataChangeBus> changesProvider) {
    this.notebookProvider = notebookProvider;
    this.changesProvider = changesProvider;
  }

  @Override
  public FridgeViewModel get() {
    // Both providers are read on every call, and the notebook goes in before the change bus; that
    // order must match newInstance and the view model's constructor.
    return newInstance(notebookProvider.get(), changesProvider.get());
  }

  public static FridgeViewModel_Factory create(Provider<NotebookRepository> notebookProvider,
      Provider<DataChangeBus> changesProvider) {
    return new FridgeViewModel_Factory(notebookProvider, changesProvider);
  }

  /**
   * Builds a view model from dependencies the caller already has. The argument order matches the
   * constructor.
   */
  public static FridgeViewModel newInstance(NotebookRepository notebook, DataChangeBus changes) {
    return new FridgeViewModel(notebook, changes);
  }
}
