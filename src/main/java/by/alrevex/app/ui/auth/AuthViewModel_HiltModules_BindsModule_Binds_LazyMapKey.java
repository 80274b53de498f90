/*
 * Stores the lazy class key name string for BindsModule.binds, with keepFieldType typed as
 * AuthViewModel.
 */
package by.alrevex.app.ui.auth;

public final class AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AuthViewModel keepFieldType = null;

  public static String lazyClassKeyName = "by.alrevex.app.ui.auth.AuthViewModel";
}
