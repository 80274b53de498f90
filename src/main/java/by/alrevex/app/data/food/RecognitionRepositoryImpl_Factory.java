/*
 * Creates RecognitionRepositoryImpl from a vision API provider and a Json provider. get resolves
 * both and delegates to newInstance, which runs the constructor, while create is the only way to
 * build the factory because its constructor is private.
 */
package by.alrevex.app.data.food;

import by.alrevex.app.data.network.VisionApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RecognitionRepositoryImpl_Factory implements Factory<RecognitionRepositoryImpl> {
  private final Provider<VisionApi> apiProvider;

  private final Provider<Json> jsonProvider;

  private RecognitionRepositoryImpl_Factory(Provider<VisionApi> apiProvider,
      Provider<Json> jsonProvider) {
    this.apiProvider = apiProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public RecognitionRepositoryImpl get() {
    // A new repository is made per call, and a null provider stored by create would surface here
    // as a NullPointerException.
    return newInstance(apiProvider.get(), jsonProvider.get());
  }

  public static RecognitionRepositoryImpl_Factory create(Provider<VisionApi> apiProvider,
      Provider<Json> jsonProvider) {
    return new RecognitionRepositoryImpl_Factory(apiProvider, jsonProvider);
  }

  public static RecognitionRepositoryImpl newInstance(VisionApi api, Json json) {
    return new RecognitionRepositoryImpl(api, json);
  }
}
