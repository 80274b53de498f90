package by.alrevex.app.ui.onboarding;

/**
 * Define the Hilt injected viewmodel class as a key for the map used by Hilt to inject
 * viewmodels.
 */
public final class OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Full class name of OnboardingViewModel, which must match that class for the key to resolve.
   */
  public static String lazyClassKeyName =
      "by.alrevex.app"
          + "."
          + "ui.onboarding.OnboardingViewModel";

  static OnboardingViewModel keepFieldType;
}
