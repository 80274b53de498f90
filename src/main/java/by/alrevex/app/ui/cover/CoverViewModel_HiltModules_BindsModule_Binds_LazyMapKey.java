/*
 * Pairs the BindsModule entry's class-name key string with a static field declared as
 * CoverViewModel.
 */
package by.alrevex.app.ui.cover;

public final class CoverViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "by.alrevex.app.ui.cover.CoverViewModel";

  static CoverViewModel keepFieldType;
}
