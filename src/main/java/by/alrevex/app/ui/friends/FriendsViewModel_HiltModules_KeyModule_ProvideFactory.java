/*
 * Turns KeyModule's Boolean entry for FriendsViewModel into a Dagger Factory. Both get and provide
 * forward to KeyModule.provide, and create returns one shared instance.
 */
package by.alrevex.app.ui.friends;

import dagger.internal.Factory;

public final class FriendsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FriendsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Each call returns the same object, because the factory has no state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FriendsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises this holder, and so builds INSTANCE, only on the first read from create,
   * and only once.
   */
  private static final class InstanceHolder {
    static final FriendsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FriendsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
