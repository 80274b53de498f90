/*
 * Fills the pushRepository field of an existing CaloriesMessagingService. injectMembers resolves
 * the PushRepository Provider on each call and writes the result through injectPushRepository.
 */
package by.alrevex.app.data.push;

import by.alrevex.app.domain.push.PushRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CaloriesMessagingService_MembersInjector implements MembersInjector<CaloriesMessagingService> {
  private final Provider<PushRepository> pushRepositoryProvider;

  private CaloriesMessagingService_MembersInjector(
      Provider<PushRepository> pushRepositoryProvider) {
    this.pushRepositoryProvider = pushRepositoryProvider;
  }

  /**
   * The instance must already exist, because this method sets its field after construction rather
   * than creating a service.
   */
  @Override
  public void injectMembers(CaloriesMessagingService instance) {
    injectPushRepository(instance, pushRepositoryProvider.get());
  }

  public static MembersInjector<CaloriesMessagingService> create(
      Provider<PushRepository> pushRepositoryProvider) {
    return new CaloriesMessagingService_MembersInjector(pushRepositoryProvider);
  }

  /**
   * Writes the field directly, so that field must stay non-private and visible from this package.
   */
  public static void injectPushRepository(CaloriesMessagingService instance,
      PushRepository pushRepository) {
    instance.pushRepository = pushRepository;
  }
}
