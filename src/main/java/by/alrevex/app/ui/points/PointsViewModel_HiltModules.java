/*
 * Registers PointsViewModel under its class key in two multibinding maps. BindsModule maps that
 * key to the view model typed as ViewModel, and KeyModule maps the same key to the constant true.
 */
package by.alrevex.app.ui.points;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PointsViewModel_HiltModules {
  private PointsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PointsViewModel.class)
    public abstract ViewModel binds(PointsViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PointsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
