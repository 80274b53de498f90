/*
 * Fills CaloriesApplication's workerFactory field from a Dagger provider. injectMembers asks the
 * provider for a value on every call and writes it through the static injectWorkerFactory, which
 * other code can also call directly. The field must be visible from this package for the plain
 * assignment to compile.
 */
package by.alrevex.app;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CaloriesApplication_MembersInjector implements MembersInjector<CaloriesApplication> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private CaloriesApplication_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  @Override
  public void injectMembers(CaloriesApplication instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  public static MembersInjector<CaloriesApplication> create(
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new CaloriesApplication_MembersInjector(workerFactoryProvider);
  }

  public static void injectWorkerFactory(CaloriesApplication instance,
      HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
