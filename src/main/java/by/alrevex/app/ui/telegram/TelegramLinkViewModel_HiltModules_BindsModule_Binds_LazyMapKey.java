/*
 * Names, as a plain string, the class behind BindsModule's lazy map key for TelegramLinkViewModel.
 */
package by.alrevex.app.ui.telegram;

public final class TelegramLinkViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TelegramLinkViewModel keepFieldType;

  public static String lazyClassKeyName = "by.alrevex.app.ui.telegram.TelegramLinkViewModel";
}
