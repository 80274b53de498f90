/*
 * Adds NotebookSettingsViewModel to two maps, each keyed lazily by its class. BindsModule's
 * abstract binding maps the key to the view model as a ViewModel, and KeyModule maps the same key
 * to true.
 */
package by.alrevex.app.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NotebookSettingsViewModel_HiltModules {
  private NotebookSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NotebookSettingsViewModel.class)
    public abstract ViewModel binds(NotebookSettingsViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NotebookSettingsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
