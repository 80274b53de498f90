/*
 * Holds the class name matching the LazyClassKey on BindsModule.binds, beside a
 * ChatViewModel-typed field.
 */
package by.alrevex.app.ui.chat;

public final class ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChatViewModel keepFieldType;

  public static String lazyClassKeyName = "by.alrevex.app.ui.chat.ChatViewModel";
}
