/*
 * Supplies UpdateChecker objects built from a Context. get resolves the context provider on each
 * call and constructs a new checker through newInstance. create is the only way to obtain the
 * factory since its constructor is private.
 */
package by.alrevex.app.data.update;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateChecker_Factory implements Factory<UpdateChecker> {
  private final Provider<Context> contextProvider;

  private UpdateChecker_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UpdateChecker get() {
    return newInstance(contextProvider.get());
  }

  public static UpdateChecker_Factory create(Provider<Context> contextProvider) {
    return new UpdateChecker_Factory(contextProvider);
  }

  public static UpdateChecker newInstance(Context context) {
    return new UpdateChecker(context);
  }
}
