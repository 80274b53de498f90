/*
 * Supplies CoachMarkStore objects built from an Android Context. create keeps the Context provider
 * in a final field, and each get call resolves it and constructs a new store through newInstance.
 */
package by.alrevex.app.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CoachMarkStore_Factory implements Factory<CoachMarkStore> {
  private final Provider<Context> contextProvider;

  private CoachMarkStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CoachMarkStore get() {
    // One provider lookup and one constructor call happen per invocation.
    return newInstance(contextProvider.get());
  }

  public static CoachMarkStore_Factory create(Provider<Context> contextProvider) {
    return new CoachMarkStore_Factory(contextProvider);
  }

  public static CoachMarkStore newInstance(Context context) {
    return new CoachMarkStore(context);
  }
}
