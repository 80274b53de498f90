/*
 * Builds CaptureFlowViewModel instances for Dagger by holding one Provider for each constructor
 * dependency and resolving all eight whenever get() is called. The static create method wraps a
 * set of providers into a factory. newInstance makes the actual constructor call, so a caller that
 * already holds the dependencies can skip the providers. The factory keeps no view model between
 * calls, and whether repeated calls share dependency objects is decided by how each Provider
 * behaves, not here.
 */
package by.alrevex.app.ui.capture;

import by.alrevex.app.data.audio.AudioRecorder;
import by.alrevex.app.data.image.ImagePreparer;
import by.alrevex.app.data.image.PhotoFileFactory;
import by.alrevex.app.data.settings.SettingsRepository;
import by.alrevex.app.domain.food.FoodEntryRepository;
import by.alrevex.app.domain.food.RecognitionRepository;
import by.alrevex.app.domain.premium.PremiumRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CaptureFlowViewModel_Factory implements Factory<CaptureFlowViewModel> {
  /**
   * Each provider field is final and set once in the constructor, and get() reads them in the view
   * model constructor's parameter order.
   */
  private final Provider<ImagePreparer> imagePreparerProvider;

  private final Provider<PhotoFileFactory> photoFileFactoryProvider;

  private final Provider<AudioRecorder> recorderProvider;

  private final Provider<RecognitionRepository> recognitionRepositoryProvider;

  private final Provider<FoodEntryRepository> foodEntryRepositoryProvider;

  private final Provider<PremiumRepository> premiumRepositoryProvider;

  private final Provider<StuckLabelSignal> stuckSignalProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * Private, so instances come only from create. It stores the providers without calling them, so
   * no dependency is built before get().
   */
  private CaptureFlowViewModel_Factory(Provider<ImagePreparer> imagePreparerProvider,
      Provider<PhotoFileFactory> photoFileFactoryProvider, Provider<AudioRecorder> recorderProvider,
      Provider<RecognitionRepository> recognitionRepositoryProvider,
      Provider<FoodEntryRepository> foodEntryRepositoryProvider,
      Provider<PremiumRepository> premiumRepositoryProvider,
      Provider<StuckLabelSignal> stuckSignalProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.imagePreparerProvider = imagePreparerProvider;
    this.photoFileFactoryProvider = photoFileFactoryProvider;
    this.recorderProvider = recorderProvider;
    this.recognitionRepositoryProvider = recognitionRepositoryProvider;
    this.foodEntryRepositoryProvider = foodEntryRepositoryProvider;
    this.premiumRepositoryProvider = premiumRepositoryProvider;
    this.stuckSignalProvider = stuckSignalProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public CaptureFlowViewModel get() {
    // Java evaluates these provider calls left to right, so if one throws, the later providers are
    // never called and no view model is built. The argument order must match newInstance's
    // parameter list, so a change to the CaptureFlowViewModel constructor needs matching edits
    // here and in newInstance.
    return newInstance(imagePreparerProvider.get(), photoFileFactoryProvider.get(), recorderProvider.get(), recognitionRepositoryProvider.get(), foodEntryRepositoryProvider.get(), premiumRepositoryProvider.get(), stuckSignalProvider.get(), settingsRepositoryProvider.get());
  }

  public static CaptureFlowViewModel_Factory create(
      Provider<ImagePreparer> imagePreparerProvider,
      Provider<PhotoFileFactory> photoFileFactoryProvider,
      Provider<AudioRecorder> recorderProvider,
      Provider<RecognitionRepository> recognitionRepositoryProvider,
      Provider<FoodEntryRepository> foodEntryRepositoryProvider,
      Provider<PremiumRepository> premiumRepositoryProvider,
      Provider<StuckLabelSignal> stuckSignalProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new CaptureFlowViewModel_Factory(imagePreparerProvider, photoFileFactoryProvider, recorderProvider, recognitionRepositoryProvider, foodEntryRepositoryProvider, premiumRepositoryProvider, stuckSignalProvider, settingsRepositoryProvider);
  }

  /**
   * Passes its arguments straight to the constructor with no checks, so a null argument reaches
   * CaptureFlowViewModel unchanged.
   */
  public static CaptureFlowViewModel newInstance(ImagePreparer imagePreparer,
      PhotoFileFactory photoFileFactory, AudioRecorder recorder,
      RecognitionRepository recognitionRepository, FoodEntryRepository foodEntryRepository,
      PremiumRepository premiumRepository, StuckLabelSignal stuckSignal,
      SettingsRepository settingsRepository) {
    return new CaptureFlowViewModel(imagePreparer, photoFileFactory, recorder, recognitionRepository, foodEntryRepository, premiumRepository, stuckSignal, settingsRepository);
  }
}
