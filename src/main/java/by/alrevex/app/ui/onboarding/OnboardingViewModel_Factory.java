/*
 * Builds OnboardingViewModel for Dagger from a SavedStateHandle, the user profile repository and
 * the session repository. Each call of get() reads one value from each stored provider and passes
 * them to newInstance, which runs the constructor, and create() wraps the three providers in a new
 * factory.
 */
package by.alrevex.app.ui.onboarding;

import androidx.lifecycle.SavedStateHandle;

import by.alrevex.app.domain.profile.UserProfileRepository;
import by.alrevex.app.domain.session.SessionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  /**
   * Keeps the providers unread, so the saved state handle and both repositories are only requested
   * when get() is called.
   */
  private OnboardingViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public OnboardingViewModel get() {
    return newInstance(savedStateHandleProvider.get(), userProfileRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static OnboardingViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new OnboardingViewModel_Factory(savedStateHandleProvider, userProfileRepositoryProvider, sessionRepositoryProvider);
  }

  /**
   * Parameter order follows the constructor: saved state first, then profile, then session. The
   * three types differ, so a wrong order does not compile.
   */
  public static OnboardingViewModel newInstance(SavedStateHandle savedStateHandle,
      UserProfileRepository userProfileRepository, SessionRepository sessionRepository) {
    return new OnboardingViewModel(savedStateHandle, userProfileRepository, sessionRepository);
  }
}
