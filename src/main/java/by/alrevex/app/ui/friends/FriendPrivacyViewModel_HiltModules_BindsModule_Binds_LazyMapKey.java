/*
 * Gives the key of BindsModule's map entry as FriendPrivacyViewModel's fully qualified class name
 * string.
 */
package by.alrevex.app.ui.friends;

public final class FriendPrivacyViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static FriendPrivacyViewModel keepFieldType;

  public static String lazyClassKeyName = "by.alrevex.app.ui.friends.FriendPrivacyViewModel";
}
