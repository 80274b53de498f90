/*
 * Registers CoverViewModel in two Dagger multibinding maps under the same lazily resolved class
 * key. BindsModule adds the view model to a ViewModel map, and KeyModule adds true to a Boolean
 * map.
 */
package by.alrevex.app.ui.cover;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CoverViewModel_HiltModules {
  private CoverViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete CoverViewModel as its ViewModel supertype, keyed by class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CoverViewModel.class)
    public abstract ViewModel binds(CoverViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CoverViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
