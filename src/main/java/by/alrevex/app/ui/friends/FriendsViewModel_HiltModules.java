/*
 * Enters FriendsViewModel into two Dagger map multibindings under the same lazy class key.
 * BindsModule maps the key to the view model cast up to ViewModel, and KeyModule maps it to a
 * Boolean.
 */
package by.alrevex.app.ui.friends;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FriendsViewModel_HiltModules {
  private FriendsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FriendsViewModel.class)
    public abstract ViewModel binds(FriendsViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FriendsViewModel.class)
    public static boolean provide() {
      // Every key entry holds true, so the entries differ only in their class key.
      return true;
    }
  }
}
