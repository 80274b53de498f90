package by.alrevex.app.ui.settings;

/**
 * Renaming or moving NotebookSettingsViewModel requires updating this string, or the map lookup
 * misses.
 */
public final class NotebookSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Class name used as the lazy key of the {@code @Provides @IntoMap @LazyClassKey} binding.
   */
  public static String lazyClassKeyName = "by.alrevex.app.ui.settings.NotebookSettingsViewModel";

  /**
   * Keeps a reference to the key class type.
   */
  static NotebookSettingsViewModel keepFieldType;
}
