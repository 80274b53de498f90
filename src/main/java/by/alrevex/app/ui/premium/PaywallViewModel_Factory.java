/*
 * Builds PaywallViewModel instances for dependency injection: create stores a premium and a
 * friends repository provider, and get pulls one of each and hands them to newInstance, which
 * calls the constructor with premium first.
 */
package by.alrevex.app.ui.premium;

import by.alrevex.app.domain.friends.FriendsRepository;
import by.alrevex.app.domain.premium.PremiumRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PaywallViewModel_Factory implements Factory<PaywallViewModel> {
  private final Provider<PremiumRepository> premiumRepositoryProvider;

  private final Provider<FriendsRepository> friendsRepositoryProvider;

  private PaywallViewModel_Factory(Provider<PremiumRepository> premiumRepositoryProvider,
      Provider<FriendsRepository> friendsRepositoryProvider) {
    this.premiumRepositoryProvider = premiumRepositoryProvider;
    this.friendsRepositoryProvider = friendsRepositoryProvider;
  }

  @Override
  public PaywallViewModel get() {
    // Providers are read in constructor order, premium then friends, on every call, so this class
    // caches no instance.
    return newInstance(premiumRepositoryProvider.get(), friendsRepositoryProvider.get());
  }

  /**
   * The only way to build the factory, since the constructor is private.
   */
  public static PaywallViewModel_Factory create(
      Provider<PremiumRepository> premiumRepositoryProvider,
      Provider<FriendsRepository> friendsRepositoryProvider) {
    return new PaywallViewModel_Factory(premiumRepositoryProvider, friendsRepositoryProvider);
  }

  public static PaywallViewModel newInstance(PremiumRepository premiumRepository,
      FriendsRepository friendsRepository) {
    return new PaywallViewModel(premiumRepository, friendsRepository);
  }
}
