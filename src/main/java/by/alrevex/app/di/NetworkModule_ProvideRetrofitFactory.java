/*
 * Assembles the Retrofit instance that the Points, Premium, Push, Stats, Telegram, Tip and Vision
 * API factories depend on. get resolves an ApiConfig, a kotlinx Json and an OkHttpClient from
 * three providers and passes them to NetworkModule.provideRetrofit. The static provideRetrofit
 * takes the three values directly.
 */
package by.alrevex.app.di;

import by.alrevex.app.core.ApiConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<ApiConfig> apiConfigProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * The constructor is private, so create is the only way to build this factory.
   */
  private NetworkModule_ProvideRetrofitFactory(Provider<ApiConfig> apiConfigProvider,
      Provider<Json> jsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.apiConfigProvider = apiConfigProvider;
    this.jsonProvider = jsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // The three providers are read in the same order as provideRetrofit's parameters, ApiConfig,
    // Json, then OkHttpClient. A reordering here would hand the wrong value to the module only if
    // the types matched, so the compiler catches any swap. Each get call resolves all three again.
    return provideRetrofit(apiConfigProvider.get(), jsonProvider.get(), okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(Provider<ApiConfig> apiConfigProvider,
      Provider<Json> jsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideRetrofitFactory(apiConfigProvider, jsonProvider, okHttpClientProvider);
  }

  public static Retrofit provideRetrofit(ApiConfig apiConfig, Json json, OkHttpClient okHttpClient) {
    // If NetworkModule returns null, a NullPointerException is thrown instead of a null Retrofit
    // being handed out.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(apiConfig, json, okHttpClient));
  }
}
