/*
 * Stores the same class name string for KeyModule.provide's lazy key, with a null
 * AuthViewModel-typed field.
 */
package by.alrevex.app.ui.auth;

public final class AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AuthViewModel keepFieldType = null;

  public static String lazyClassKeyName = "by.alrevex.app.ui.auth.AuthViewModel";
}
