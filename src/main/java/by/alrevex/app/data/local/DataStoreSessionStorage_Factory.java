/*
 * Builds DataStoreSessionStorage from an Android Context and a CryptoManager. create stores a
 * provider for each, get resolves both and hands them to newInstance, and newInstance runs the
 * constructor, which takes the Context first and the CryptoManager second.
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
public final class DataStoreSessionStorage_Factory implements Factory<DataStoreSessionStorage> {
  private final Provider<Context> contextProvider;

  // CryptoManager lives in this same package, so it needs no import.
  private final Provider<CryptoManager> cryptoManagerProvider;

  private DataStoreSessionStorage_Factory(Provider<Context> contextProvider,
      Provider<CryptoManager> cryptoManagerProvider) {
    this.contextProvider = contextProvider;
    this.cryptoManagerProvider = cryptoManagerProvider;
  }

  @Override
  public DataStoreSessionStorage get() {
    // Both providers are read on every call, producing a new storage object each time.
    return newInstance(contextProvider.get(), cryptoManagerProvider.get());
  }

  public static DataStoreSessionStorage_Factory create(Provider<Context> contextProvider,
      Provider<CryptoManager> cryptoManagerProvider) {
    return new DataStoreSessionStorage_Factory(contextProvider, cryptoManagerProvider);
  }

  public static DataStoreSessionStorage newInstance(Context context, CryptoManager cryptoManager) {
    return new DataStoreSessionStorage(context, cryptoManager);
  }
}
