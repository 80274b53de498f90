/*
 * Holds the class-name string that matches the LazyClassKey on KeyModule.provide, with
 * keepFieldType naming the CaptureFlowViewModel type beside it.
 */
package by.alrevex.app.ui.capture;

public final class CaptureFlowViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CaptureFlowViewModel keepFieldType;

  public static String lazyClassKeyName = "by.alrevex.app.ui.capture.CaptureFlowViewModel";
}
