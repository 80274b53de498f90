/*
 * Adds TelegramLinkViewModel to Hilt's view-model multibinding maps. BindsModule maps the class
 * key to the injected instance, typed as ViewModel. KeyModule puts a constant true under that same
 * lazy class key.
 */
package by.alrevex.app.ui.telegram;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TelegramLinkViewModel_HiltModules {
  private TelegramLinkViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TelegramLinkViewModel.class)
    public abstract ViewModel binds(TelegramLinkViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TelegramLinkViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
