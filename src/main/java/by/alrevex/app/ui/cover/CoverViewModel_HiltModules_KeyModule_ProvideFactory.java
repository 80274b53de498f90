/*
 * Adapts KeyModule.provide() as a Dagger Factory of Boolean, where get() and provide() both return
 * the module's constant true. create() always hands out one shared instance.
 */
package by.alrevex.app.ui.cover;

import dagger.internal.Factory;

public final class CoverViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CoverViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CoverViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is built when this holder class is first initialized, which is the first create()
   * call.
   */
  private static final class InstanceHolder {
    static final CoverViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CoverViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
