/*
 * Exposes KeyModule.provide() as a Dagger factory of Boolean. create() always returns the single
 * instance held in InstanceHolder, and get() boxes the constant true.
 */
package by.alrevex.app.ui.telegram;

import dagger.internal.Factory;

public final class TelegramLinkViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TelegramLinkViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TelegramLinkViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds INSTANCE only when this holder class is first initialized.
   */
  private static final class InstanceHolder {
    static final TelegramLinkViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TelegramLinkViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
