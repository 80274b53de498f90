/*
 * Builds UserProfileRepositoryImpl objects for Dagger from a UserApi and a Json instance. Each is
 * taken from its Provider on every get call and passed through newInstance.
 */
package by.alrevex.app.data.profile;

import by.alrevex.app.data.network.UserApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

public final class UserProfileRepositoryImpl_Factory implements Factory<UserProfileRepositoryImpl> {
  private final Provider<UserApi> userApiProvider;

  private final Provider<Json> jsonProvider;

  private UserProfileRepositoryImpl_Factory(Provider<UserApi> userApiProvider,
      Provider<Json> jsonProvider) {
    this.userApiProvider = userApiProvider;
    this.jsonProvider = jsonProvider;
  }

  /**
   * Returns a new repository on each call, built with whatever the two Providers yield at that
   * moment.
   */
  @Override
  public UserProfileRepositoryImpl get() {
    return newInstance(userApiProvider.get(), jsonProvider.get());
  }

  public static UserProfileRepositoryImpl_Factory create(Provider<UserApi> userApiProvider,
      Provider<Json> jsonProvider) {
    return new UserProfileRepositoryImpl_Factory(userApiProvider, jsonProvider);
  }

  /**
   * Usable without Providers when both values are already at hand.
   */
  public static UserProfileRepositoryImpl newInstance(UserApi userApi, Json json) {
    return new UserProfileRepositoryImpl(userApi, json);
  }
}
