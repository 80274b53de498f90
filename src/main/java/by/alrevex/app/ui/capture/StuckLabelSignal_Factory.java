/*
 * Supplies StuckLabelSignal to Dagger. The signal takes no dependencies, so one shared factory
 * from the holder class serves every create() call.
 */
package by.alrevex.app.ui.capture;

import dagger.internal.Factory;

public final class StuckLabelSignal_Factory implements Factory<StuckLabelSignal> {
  @Override
  public StuckLabelSignal get() {
    // Each get() constructs a new StuckLabelSignal, because the factory caches nothing.
    return newInstance();
  }

  public static StuckLabelSignal_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StuckLabelSignal newInstance() {
    return new StuckLabelSignal();
  }

  private static final class InstanceHolder {
    static final StuckLabelSignal_Factory INSTANCE = new StuckLabelSignal_Factory();
  }
}
