/*
 * Pairs the KeyModule entry's class-name key string with a static field declared as
 * DashboardViewModel.
 */
package by.alrevex.app.ui.dashboard;

public final class DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "by.alrevex.app.ui.dashboard.DashboardViewModel";

  static DashboardViewModel keepFieldType;
}
