/*
 * Supplies KeyModule's constant true to Dagger as a Factory<Boolean> by delegating each get() to
 * KeyModule.provide(). Every create() call returns one shared instance held by the nested holder
 * class.
 */
package by.alrevex.app.ui.capture;

import dagger.internal.Factory;

public final class EditLabelViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditLabelViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditLabelViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM creates INSTANCE once and thread-safely when create() first touches this holder class.
   */
  private static final class InstanceHolder {
    static final EditLabelViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditLabelViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
