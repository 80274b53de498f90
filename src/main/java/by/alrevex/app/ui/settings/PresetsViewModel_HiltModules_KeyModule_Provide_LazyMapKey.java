package by.alrevex.app.ui.settings;

/**
 * Renaming or moving PresetsViewModel requires updating this string, or the lookup misses.
 */
public final class PresetsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Class name used as the lazy key of the {@code @Provides @IntoMap @LazyClassKey} binding.
   */
  public static String lazyClassKeyName = "by.alrevex.app.ui.settings.PresetsViewModel";

  /**
   * Keeps a reference to the key class type.
   */
  static PresetsViewModel keepFieldType;
}
