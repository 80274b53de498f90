/*
 * Supplies the KeyModule flag for PeerNotebookViewModel to Dagger as a Factory<Boolean> by
 * delegating to KeyModule.provide(), so get() always yields true.
 */
package by.alrevex.app.ui.peer;

import dagger.internal.Factory;

public final class PeerNotebookViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PeerNotebookViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PeerNotebookViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder class once, on the first create() call, so every caller shares
   * one stateless factory.
   */
  private static final class InstanceHolder {
    static final PeerNotebookViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PeerNotebookViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
