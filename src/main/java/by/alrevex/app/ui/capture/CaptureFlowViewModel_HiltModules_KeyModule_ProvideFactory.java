/*
 * Supplies KeyModule's constant true to Dagger as a Factory<Boolean> by delegating each get() to
 * KeyModule.provide(). Every create() call returns one shared instance held by the nested holder
 * class.
 */
package by.alrevex.app.ui.capture;

import dagger.internal.Factory;

public final class CaptureFlowViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CaptureFlowViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CaptureFlowViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder class, and with it INSTANCE, on the first call to create().
   * That initialization is thread-safe and happens only once.
   */
  private static final class InstanceHolder {
    static final CaptureFlowViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CaptureFlowViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
