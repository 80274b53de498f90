/*
 * Produces ImagePreparer objects from an Android Context. create stores the Context provider, and
 * get resolves it and passes the Context to newInstance, which calls the constructor.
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
public final class ImagePreparer_Factory implements Factory<ImagePreparer> {
  private final Provider<Context> contextProvider;

  private ImagePreparer_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ImagePreparer get() {
    // The Context is fetched again on each call, and each call constructs a new ImagePreparer.
    return newInstance(contextProvider.get());
  }

  public static ImagePreparer_Factory create(Provider<Context> contextProvider) {
    return new ImagePreparer_Factory(contextProvider);
  }

  public static ImagePreparer newInstance(Context context) {
    return new ImagePreparer(context);
  }
}
