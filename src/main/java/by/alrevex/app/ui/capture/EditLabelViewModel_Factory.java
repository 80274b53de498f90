/*
 * Creates EditLabelViewModel instances for Dagger from four providers: the food entry,
 * recognition, premium and StuckLabelSignal dependencies. get() resolves every provider and passes
 * the results to newInstance, which calls the constructor directly, while create only bundles the
 * providers into a factory. CaptureFlowViewModel also depends on StuckLabelSignal, and whether the
 * two view models get the same signal object is decided by the provider, not here.
 */
package by.alrevex.app.ui.capture;

import by.alrevex.app.domain.food.FoodEntryRepository;
import by.alrevex.app.domain.food.RecognitionRepository;
import by.alrevex.app.domain.premium.PremiumRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EditLabelViewModel_Factory implements Factory<EditLabelViewModel> {
  private final Provider<FoodEntryRepository> foodEntryRepositoryProvider;

  private final Provider<RecognitionRepository> recognitionRepositoryProvider;

  private final Provider<PremiumRepository> premiumRepositoryProvider;

  private final Provider<StuckLabelSignal> stuckSignalProvider;

  /**
   * Stores the providers without calling them, so nothing is built until get().
   */
  private EditLabelViewModel_Factory(Provider<FoodEntryRepository> foodEntryRepositoryProvider,
      Provider<RecognitionRepository> recognitionRepositoryProvider,
      Provider<PremiumRepository> premiumRepositoryProvider,
      Provider<StuckLabelSignal> stuckSignalProvider) {
    this.foodEntryRepositoryProvider = foodEntryRepositoryProvider;
    this.recognitionRepositoryProvider = recognitionRepositoryProvider;
    this.premiumRepositoryProvider = premiumRepositoryProvider;
    this.stuckSignalProvider = stuckSignalProvider;
  }

  @Override
  public EditLabelViewModel get() {
    // Each call builds a new EditLabelViewModel. The arguments follow newInstance's parameter
    // order, so a change to the constructor needs matching edits here and in newInstance.
    return newInstance(foodEntryRepositoryProvider.get(), recognitionRepositoryProvider.get(), premiumRepositoryProvider.get(), stuckSignalProvider.get());
  }

  public static EditLabelViewModel_Factory create(
      Provider<FoodEntryRepository> foodEntryRepositoryProvider,
      Provider<RecognitionRepository> recognitionRepositoryProvider,
      Provider<PremiumRepository> premiumRepositoryProvider,
      Provider<StuckLabelSignal> stuckSignalProvider) {
    return new EditLabelViewModel_Factory(foodEntryRepositoryProvider, recognitionRepositoryProvider, premiumRepositoryProvider, stuckSignalProvider);
  }

  public static EditLabelViewModel newInstance(FoodEntryRepository foodEntryRepository,
      RecognitionRepository recognitionRepository, PremiumRepository premiumRepository,
      StuckLabelSignal stuckSignal) {
    return new EditLabelViewModel(foodEntryRepository, recognitionRepository, premiumRepository, stuckSignal);
  }
}
