/*
 * Registers PeerNotebookViewModel with Hilt through two Dagger modules whose map entries share one
 * lazy class key: BindsModule maps it to the view model as a ViewModel, and KeyModule maps it to
 * the flag true.
 */
package by.alrevex.app.ui.peer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PeerNotebookViewModel_HiltModules {
  private PeerNotebookViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PeerNotebookViewModel.class)
    public abstract ViewModel binds(PeerNotebookViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PeerNotebookViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
