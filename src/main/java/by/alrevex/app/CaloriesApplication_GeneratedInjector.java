package by.alrevex.app;

/**
 * Entry point through which the application's injected fields are filled.
 */
public interface CaloriesApplication_GeneratedInjector {
  void injectCaloriesApplication(CaloriesApplication caloriesApplication);
}
