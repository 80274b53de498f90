/*
 * Registers EditLabelViewModel in Dagger map multibindings under one LazyClassKey. BindsModule
 * adds the view model as a ViewModel entry, and KeyModule adds a constant true flag under the same
 * key.
 */
package by.alrevex.app.ui.capture;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditLabelViewModel_HiltModules {
  private EditLabelViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EditLabelViewModel.class)
    public abstract ViewModel binds(EditLabelViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EditLabelViewModel.class)
    public static boolean provide() {
      // Always true, so the entry carries information only through its key.
      return true;
    }
  }
}
