package by.alrevex.app;

/**
 * Entry point through which the activity's injected fields are filled.
 */
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
