/*
 * Registers PresetsViewModel under a lazy class key in two multibinding maps. BindsModule maps the
 * key to the view model typed as ViewModel, and KeyModule maps it to the constant true.
 */
package by.alrevex.app.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PresetsViewModel_HiltModules {
  private PresetsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PresetsViewModel.class)
    public abstract ViewModel binds(PresetsViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PresetsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
