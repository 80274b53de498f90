package by.alrevex.app.ui.navigation;

/**
 * Define the Hilt injected viewmodel class as a key for the map used by Hilt to inject
 * viewmodels.
 */
public final class RootViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Full class name of RootViewModel, which must match that class for the key to resolve.
   */
  public static String lazyClassKeyName =
      "by.alrevex.app"
          + "."
          + "ui.navigation.RootViewModel";

  static RootViewModel keepFieldType;
}
