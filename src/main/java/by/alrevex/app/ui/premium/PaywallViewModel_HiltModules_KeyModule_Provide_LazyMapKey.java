package by.alrevex.app.ui.premium;

/**
 * Renaming or moving PaywallViewModel requires updating this string, or the lookup misses.
 */
public final class PaywallViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Class name used as the lazy key of the {@code @Provides @IntoMap @LazyClassKey} binding.
   */
  public static String lazyClassKeyName = "by.alrevex.app.ui.premium.PaywallViewModel";

  /**
   * Keeps a reference to the key class type.
   */
  static PaywallViewModel keepFieldType;
}
