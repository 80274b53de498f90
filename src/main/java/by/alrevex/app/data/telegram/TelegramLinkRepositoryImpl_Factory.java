/*
 * Creates TelegramLinkRepositoryImpl from a TelegramApi and a Json serializer. get resolves both
 * providers on each call and passes them to newInstance in that order, so every call yields a new
 * repository. create wraps the providers because the constructor is private, and newInstance
 * serves callers that already hold both values.
 */
package by.alrevex.app.data.telegram;

import by.alrevex.app.data.network.TelegramApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

public final class TelegramLinkRepositoryImpl_Factory implements Factory<TelegramLinkRepositoryImpl> {
  private final Provider<TelegramApi> telegramApiProvider;

  private final Provider<Json> jsonProvider;

  private TelegramLinkRepositoryImpl_Factory(Provider<TelegramApi> telegramApiProvider,
      Provider<Json> jsonProvider) {
    this.telegramApiProvider = telegramApiProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public TelegramLinkRepositoryImpl get() {
    return newInstance(telegramApiProvider.get(), jsonProvider.get());
  }

  public static TelegramLinkRepositoryImpl_Factory create(Provider<TelegramApi> telegramApiProvider,
      Provider<Json> jsonProvider) {
    return new TelegramLinkRepositoryImpl_Factory(telegramApiProvider, jsonProvider);
  }

  public static TelegramLinkRepositoryImpl newInstance(TelegramApi telegramApi, Json json) {
    return new TelegramLinkRepositoryImpl(telegramApi, json);
  }
}
