/*
 * Builds PeerNotebookViewModel for Dagger: on each call, get() takes a NotebookRepository from the
 * stored provider and passes it to newInstance, which runs the constructor, and create() wraps a
 * provider in a new factory.
 */
package by.alrevex.app.ui.peer;

import by.alrevex.app.data.notebook.NotebookRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PeerNotebookViewModel_Factory implements Factory<PeerNotebookViewModel> {
  private final Provider<NotebookRepository> notebookProvider;

  private PeerNotebookViewModel_Factory(Provider<NotebookRepository> notebookProvider) {
    this.notebookProvider = notebookProvider;
  }

  @Override
  public PeerNotebookViewModel get() {
    return newInstance(notebookProvider.get());
  }

  public static PeerNotebookViewModel_Factory create(
      Provider<NotebookRepository> notebookProvider) {
    return new PeerNotebookViewModel_Factory(notebookProvider);
  }

  public static PeerNotebookViewModel newInstance(NotebookRepository notebook) {
    return new PeerNotebookViewModel(notebook);
  }
}
