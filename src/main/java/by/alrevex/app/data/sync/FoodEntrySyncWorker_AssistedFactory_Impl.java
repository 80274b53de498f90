/*
 * Implements the assisted factory by delegating to FoodEntrySyncWorker_Factory, which adds the
 * injected dependencies to the runtime Context and WorkerParameters.
 */
package by.alrevex.app.data.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class FoodEntrySyncWorker_AssistedFactory_Impl implements FoodEntrySyncWorker_AssistedFactory {
  private final FoodEntrySyncWorker_Factory delegateFactory;

  FoodEntrySyncWorker_AssistedFactory_Impl(FoodEntrySyncWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FoodEntrySyncWorker create(Context context, WorkerParameters params) {
    return delegateFactory.get(context, params);
  }

  /**
   * Both static methods wrap one new implementation in an InstanceFactory, so every get on the
   * result returns that same object. They differ only in which Provider type they return.
   */
  public static Provider<FoodEntrySyncWorker_AssistedFactory> create(
      FoodEntrySyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new FoodEntrySyncWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<FoodEntrySyncWorker_AssistedFactory> createFactoryProvider(
      FoodEntrySyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new FoodEntrySyncWorker_AssistedFactory_Impl(delegateFactory));
  }
}
