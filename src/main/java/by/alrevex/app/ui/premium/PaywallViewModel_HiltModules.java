/*
 * Registers PaywallViewModel under its class key in two multibinding maps. BindsModule exposes it
 * as a ViewModel, and KeyModule adds a matching entry whose value is always true.
 */
package by.alrevex.app.ui.premium;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PaywallViewModel_HiltModules {
  private PaywallViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PaywallViewModel.class)
    public abstract ViewModel binds(PaywallViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PaywallViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
