/*
 * Gives the key of KeyModule's map entry as FamilyViewModel's fully qualified class name string.
 */
package by.alrevex.app.ui.family;

public final class FamilyViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("unused")
  static FamilyViewModel keepFieldType;

  public static String lazyClassKeyName = "by.alrevex.app.ui.family.FamilyViewModel";
}
