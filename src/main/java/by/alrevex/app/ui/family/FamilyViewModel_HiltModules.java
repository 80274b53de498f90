/*
 * Enters FamilyViewModel into two Dagger map multibindings under the same lazy class key.
 * BindsModule maps the key to the view model cast up to ViewModel, and KeyModule maps it to a
 * Boolean.
 */
package by.alrevex.app.ui.family;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FamilyViewModel_HiltModules {
  private FamilyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FamilyViewModel.class)
    public abstract ViewModel binds(FamilyViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FamilyViewModel.class)
    public static boolean provide() {
      // Every key entry holds true, so the entries differ only in their class key.
      return true;
    }
  }
}
