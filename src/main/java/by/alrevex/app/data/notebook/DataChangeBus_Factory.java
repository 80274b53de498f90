/*
 * Supplies DataChangeBus objects to Dagger, and get builds a new bus on every call.
 */
package by.alrevex.app.data.notebook;

import dagger.internal.Factory;

public final class DataChangeBus_Factory implements Factory<DataChangeBus> {
  @Override
  public DataChangeBus get() {
    return newInstance();
  }

  public static DataChangeBus_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DataChangeBus newInstance() {
    return new DataChangeBus();
  }

  /**
   * The nested holder makes the JVM build the single shared factory lazily, on the first call to
   * create.
   */
  private static final class InstanceHolder {
    static final DataChangeBus_Factory INSTANCE = new DataChangeBus_Factory();
  }
}
