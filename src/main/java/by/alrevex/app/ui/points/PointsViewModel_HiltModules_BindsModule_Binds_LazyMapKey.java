package by.alrevex.app.ui.points;

/**
 * Renaming or moving PointsViewModel requires updating this string, or the lookup misses.
 */
public final class PointsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Class name used as the lazy key of the {@code @Binds @IntoMap @LazyClassKey} binding.
   */
  public static String lazyClassKeyName = "by.alrevex.app.ui.points.PointsViewModel";

  /**
   * Keeps a reference to the key class type.
   */
  static PointsViewModel keepFieldType;
}
