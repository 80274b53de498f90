/*
 * Names, as a plain string, the class behind BindsModule's lazy map key.
 */
package by.alrevex.app.ui.stats;

public final class StatsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static StatsViewModel keepFieldType;

  public static String lazyClassKeyName = "by.alrevex.app.ui.stats.StatsViewModel";
}
