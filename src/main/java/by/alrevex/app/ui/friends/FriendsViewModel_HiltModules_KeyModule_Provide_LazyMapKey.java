/*
 * Gives the key of KeyModule's map entry as FriendsViewModel's fully qualified class name string.
 */
package by.alrevex.app.ui.friends;

public final class FriendsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("unused")
  static FriendsViewModel keepFieldType;

  public static String lazyClassKeyName = "by.alrevex.app.ui.friends.FriendsViewModel";
}
