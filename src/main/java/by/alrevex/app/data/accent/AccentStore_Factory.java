/*
 * Supplies AccentStore objects to dependency injection: create wraps a Context provider, and each
 * get() pulls a Context from it and hands it to newInstance, which calls the constructor.
 */
package by.alrevex.app.data.accent;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccentStore_Factory implements Factory<AccentStore> {
  private final Provider<Context> contextProvider;

  private AccentStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AccentStore get() {
    // This factory keeps no instance, so every call builds a new AccentStore.
    return newInstance(contextProvider.get());
  }

  public static AccentStore_Factory create(Provider<Context> contextProvider) {
    return new AccentStore_Factory(contextProvider);
  }

  public static AccentStore newInstance(Context context) {
    return new AccentStore(context);
  }
}
