/*
 * Builds PhotoFileFactory instances from a provided Android Context. get resolves the Context and
 * forwards it through newInstance to the constructor, and create is the only entry point because
 * the factory constructor is private.
 */
package by.alrevex.app.data.image;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PhotoFileFactory_Factory implements Factory<PhotoFileFactory> {
  private final Provider<Context> contextProvider;

  private PhotoFileFactory_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PhotoFileFactory get() {
    return newInstance(contextProvider.get());
  }

  public static PhotoFileFactory_Factory create(Provider<Context> contextProvider) {
    return new PhotoFileFactory_Factory(contextProvider);
  }

  // Callable directly with a Context when no provider is involved.
  public static PhotoFileFactory newInstance(Context context) {
    return new PhotoFileFactory(context);
  }
}
