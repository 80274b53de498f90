/*
 * Gives the key of BindsModule's map entry as FridgeViewModel's fully qualified class name string.
 */
package by.alrevex.app.ui.fridge;

public final class FridgeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static FridgeViewModel keepFieldType;

  public static String lazyClassKeyName = "by.alrevex.app.ui.fridge.FridgeViewModel";
}
