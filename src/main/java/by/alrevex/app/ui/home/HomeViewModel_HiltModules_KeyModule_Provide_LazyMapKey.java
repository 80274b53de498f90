package by.alrevex.app.ui.home;

/**
 * Define the Hilt injected viewmodel class as a key for the map used by Hilt to inject
 * viewmodels.
 */
public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName =
      "by.alrevex.app"
          + "."
          + "ui.home.HomeViewModel";

  static HomeViewModel keepFieldType;
}
