/*
 * Exposes KeyModule's constant true for the PresetsViewModel key as a Factory, and create always
 * returns the single instance held by InstanceHolder.
 */
package by.alrevex.app.ui.settings;

import dagger.internal.Factory;

public final class PresetsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Delegates to provide and boxes the result as a Boolean.
    return provide();
  }

  public static PresetsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PresetsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PresetsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PresetsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
