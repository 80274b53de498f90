package by.alrevex.app.ui.home;

/**
 * Define the Hilt injected viewmodel class as a key for the map used by Hilt to inject
 * viewmodels.
 */
public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Full class name of HomeViewModel, which must match that class for the key to resolve.
   */
  public static String lazyClassKeyName =
      "by.alrevex.app"
          + "."
          + "ui.home.HomeViewModel";

  static HomeViewModel keepFieldType;
}
