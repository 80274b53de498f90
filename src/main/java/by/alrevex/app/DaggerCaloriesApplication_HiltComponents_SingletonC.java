/*
 * Wires the app's dependency graph for Hilt. A root singleton component lazily builds and caches
 * databases, the Retrofit network stack, repositories and small stores. Nested components hold
 * references back to their parents and reach those singletons through them: retained activity,
 * activity, fragment, view, view-with-fragment, view model and service. Each scope builds objects
 * through a SwitchingProvider whose integer id picks one constructor or module call in a switch,
 * so nothing is made until first requested. Singleton-scope providers are wrapped in DoubleCheck
 * or SingleCheck and so built once; view-model providers are unwrapped and build a fresh object
 * per request. Start from builder(), give it an ApplicationContextModule, then reach child
 * components through each parent's builder methods.
 */
package by.alrevex.app;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import by.alrevex.app.core.ApiConfig;
import by.alrevex.app.core.AuthConfig;
import by.alrevex.app.data.accent.AccentStore;
import by.alrevex.app.data.audio.AudioRecorder;
import by.alrevex.app.data.auth.AuthRepositoryImpl;
import by.alrevex.app.data.auth.CredentialManagerGoogleAuthClient;
import by.alrevex.app.data.auth.TokenRefresher;
import by.alrevex.app.data.cache.CacheDao;
import by.alrevex.app.data.cache.CacheDatabase;
import by.alrevex.app.data.cache.ResponseCache;
import by.alrevex.app.data.chat.ChatRepositoryImpl;
import by.alrevex.app.data.diary.DiaryRepositoryImpl;
import by.alrevex.app.data.family.FamilyRepositoryImpl;
import by.alrevex.app.data.food.FoodEntryRepositoryImpl;
import by.alrevex.app.data.food.RecognitionRepositoryImpl;
import by.alrevex.app.data.friends.FriendsRepositoryImpl;
import by.alrevex.app.data.image.ImagePreparer;
import by.alrevex.app.data.image.PhotoFileFactory;
import by.alrevex.app.data.local.CaloriesDatabase;
import by.alrevex.app.data.local.CoachMarkStore;
import by.alrevex.app.data.local.CryptoManager;
import by.alrevex.app.data.local.DataStoreSessionStorage;
import by.alrevex.app.data.local.entry.PendingEntryDao;
import by.alrevex.app.data.network.AuthApi;
import by.alrevex.app.data.network.AuthHeaderInterceptor;
import by.alrevex.app.data.network.ChatApi;
import by.alrevex.app.data.network.ConnectivityObserver;
import by.alrevex.app.data.network.DiaryApi;
import by.alrevex.app.data.network.FamilyApi;
import by.alrevex.app.data.network.FoodEntryApi;
import by.alrevex.app.data.network.FriendsApi;
import by.alrevex.app.data.network.NotebookApi;
import by.alrevex.app.data.network.PointsApi;
import by.alrevex.app.data.network.PremiumApi;
import by.alrevex.app.data.network.PushApi;
import by.alrevex.app.data.network.StatsApi;
import by.alrevex.app.data.network.TelegramApi;
import by.alrevex.app.data.network.TipApi;
import by.alrevex.app.data.network.TokenAuthenticator;
import by.alrevex.app.data.network.UserApi;
import by.alrevex.app.data.network.VisionApi;
import by.alrevex.app.data.notebook.DataChangeBus;
import by.alrevex.app.data.notebook.NotebookRepository;
import by.alrevex.app.data.notebook.PhotoLoader;
import by.alrevex.app.data.points.PointsRepositoryImpl;
import by.alrevex.app.data.premium.PremiumRepositoryImpl;
import by.alrevex.app.data.profile.UserProfileRepositoryImpl;
import by.alrevex.app.data.push.CaloriesMessagingService;
import by.alrevex.app.data.push.CaloriesMessagingService_MembersInjector;
import by.alrevex.app.data.push.PushRepositoryImpl;
import by.alrevex.app.data.reminders.ReminderScheduler;
import by.alrevex.app.data.reminders.ReminderWorker;
import by.alrevex.app.data.reminders.ReminderWorker_AssistedFactory;
import by.alrevex.app.data.session.DefaultSessionRepository;
import by.alrevex.app.data.settings.SettingsRepository;
import by.alrevex.app.data.stats.StatsRepositoryImpl;
import by.alrevex.app.data.sync.FoodEntrySyncWorker;
import by.alrevex.app.data.sync.FoodEntrySyncWorker_AssistedFactory;
import by.alrevex.app.data.sync.SyncScheduler;
import by.alrevex.app.data.telegram.TelegramLinkRepositoryImpl;
import by.alrevex.app.data.tip.TipRepositoryImpl;
import by.alrevex.app.data.update.UpdateChecker;
import by.alrevex.app.di.AppModule_ProvideApiConfigFactory;
import by.alrevex.app.di.AppModule_ProvideAuthConfigFactory;
import by.alrevex.app.di.DatabaseModule_ProvideCacheDaoFactory;
import by.alrevex.app.di.DatabaseModule_ProvideCacheDatabaseFactory;
import by.alrevex.app.di.DatabaseModule_ProvideDatabaseFactory;
import by.alrevex.app.di.DatabaseModule_ProvidePendingEntryDaoFactory;
import by.alrevex.app.di.NetworkModule_ProvideAuthApiFactory;
import by.alrevex.app.di.NetworkModule_ProvideChatApiFactory;
import by.alrevex.app.di.NetworkModule_ProvideDiaryApiFactory;
import by.alrevex.app.di.NetworkModule_ProvideFamilyApiFactory;
import by.alrevex.app.di.NetworkModule_ProvideFoodEntryApiFactory;
import by.alrevex.app.di.NetworkModule_ProvideFriendsApiFactory;
import by.alrevex.app.di.NetworkModule_ProvideJsonFactory;
import by.alrevex.app.di.NetworkModule_ProvideNotebookApiFactory;
import by.alrevex.app.di.NetworkModule_ProvideOkHttpClientFactory;
import by.alrevex.app.di.NetworkModule_ProvidePointsApiFactory;
import by.alrevex.app.di.NetworkModule_ProvidePremiumApiFactory;
import by.alrevex.app.di.NetworkModule_ProvidePushApiFactory;
import by.alrevex.app.di.NetworkModule_ProvideRetrofitFactory;
import by.alrevex.app.di.NetworkModule_ProvideStatsApiFactory;
import by.alrevex.app.di.NetworkModule_ProvideTelegramApiFactory;
import by.alrevex.app.di.NetworkModule_ProvideTipApiFactory;
import by.alrevex.app.di.NetworkModule_ProvideUserApiFactory;
import by.alrevex.app.di.NetworkModule_ProvideVisionApiFactory;
import by.alrevex.app.ui.auth.AuthViewModel;
import by.alrevex.app.ui.auth.AuthViewModel_HiltModules;
import by.alrevex.app.ui.auth.AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import by.alrevex.app.ui.auth.AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import by.alrevex.app.ui.capture.CaptureFlowViewModel;
import by.alrevex.app.ui.capture.CaptureFlowViewModel_HiltModules;
import by.alrevex.app.ui.capture.CaptureFlowViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import by.alrevex.app.ui.capture.CaptureFlowViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import by.alrevex.app.ui.capture.EditLabelViewModel;
import by.alrevex.app.ui.capture.EditLabelViewModel_HiltModules;
import by.alrevex.app.ui.capture.EditLabelViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import by.alrevex.app.ui.capture.EditLabelViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import by.alrevex.app.ui.capture.StuckLabelSignal;
import by.alrevex.app.ui.chat.ChatViewModel;
import by.alrevex.app.ui.chat.ChatViewModel_HiltModules;
import by.alrevex.app.ui.chat.ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import by.alrevex.app.ui.chat.ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import by.alrevex.app.ui.cover.CoverViewModel;
import by.alrevex.app.ui.cover.CoverViewModel_HiltModules;
import by.alrevex.app.ui.cover.CoverViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import by.alrevex.app.ui.cover.CoverViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import by.alrevex.app.ui.dashboard.DashboardViewModel;
import by.alrevex.app.ui.dashboard.DashboardViewModel_HiltModules;
import by.alrevex.app.ui.dashboard.DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import by.alrevex.app.ui.dashboard.DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import by.alrevex.app.ui.family.FamilyViewModel;
import by.alrevex.app.ui.family.FamilyViewModel_HiltModules;
import by.alrevex.app.ui.family.FamilyViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import by.alrevex.app.ui.family.FamilyViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import by.alrevex.app.ui.fridge.FridgeViewModel;
import by.alrevex.app.ui.fridge.FridgeViewModel_HiltModules;
import by.alrevex.app.ui.fridge.FridgeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import by.alrevex.app.ui.fridge.FridgeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import by.alrevex.app.ui.friends.FriendPrivacyViewModel;
import by.alrevex.app.ui.friends.FriendPrivacyViewModel_HiltModules;
import by.alrevex.app.ui.friends.FriendPrivacyViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import by.alrevex.app.ui.friends.FriendPrivacyViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import by.alrevex.app.ui.friends.FriendsViewModel;
import by.alrevex.app.ui.friends.FriendsViewModel_HiltModules;
import by.alrevex.app.ui.friends.FriendsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import by.alrevex.app.ui.friends.FriendsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import by.alrevex.app.ui.home.HomeViewModel;
import by.alrevex.app.ui.home.HomeViewModel_HiltModules;
import by.alrevex.app.ui.home.HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import by.alrevex.app.ui.home.HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import by.alrevex.app.ui.navigation.RootViewModel;
import by.alrevex.app.ui.navigation.RootViewModel_HiltModules;
import by.alrevex.app.ui.navigation.RootViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import by.alrevex.app.ui.navigation.RootViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import by.alrevex.app.ui.onboarding.OnboardingViewModel;
import by.alrevex.app.ui.onboarding.OnboardingViewModel_HiltModules;
import by.alrevex.app.ui.onboarding.OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import by.alrevex.app.ui.onboarding.OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import by.alrevex.app.ui.peer.PeerNotebookViewModel;
import by.alrevex.app.ui.peer.PeerNotebookViewModel_HiltModules;
import by.alrevex.app.ui.peer.PeerNotebookViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import by.alrevex.app.ui.peer.PeerNotebookViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import by.alrevex.app.ui.points.PointsViewModel;
import by.alrevex.app.ui.points.PointsViewModel_HiltModules;
import by.alrevex.app.ui.points.PointsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import by.alrevex.app.ui.points.PointsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import by.alrevex.app.ui.premium.PaywallViewModel;
import by.alrevex.app.ui.premium.PaywallViewModel_HiltModules;
import by.alrevex.app.ui.premium.PaywallViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import by.alrevex.app.ui.premium.PaywallViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import by.alrevex.app.ui.settings.NotebookSettingsViewModel;
import by.alrevex.app.ui.settings.NotebookSettingsViewModel_HiltModules;
import by.alrevex.app.ui.settings.NotebookSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import by.alrevex.app.ui.settings.NotebookSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import by.alrevex.app.ui.settings.PresetsViewModel;
import by.alrevex.app.ui.settings.PresetsViewModel_HiltModules;
import by.alrevex.app.ui.settings.PresetsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import by.alrevex.app.ui.settings.PresetsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import by.alrevex.app.ui.stats.StatsViewModel;
import by.alrevex.app.ui.stats.StatsViewModel_HiltModules;
import by.alrevex.app.ui.stats.StatsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import by.alrevex.app.ui.stats.StatsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import by.alrevex.app.ui.telegram.TelegramLinkViewModel;
import by.alrevex.app.ui.telegram.TelegramLinkViewModel_HiltModules;
import by.alrevex.app.ui.telegram.TelegramLinkViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import by.alrevex.app.ui.telegram.TelegramLinkViewModel_HiltModules_KeyModule_Provide_LazyMapKey;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Outer holder only. The private constructor prevents instances, so builder() is the single entry
 * point into the graph.
 */
public final class DaggerCaloriesApplication_HiltComponents_SingletonC {
  private DaggerCaloriesApplication_HiltComponents_SingletonC() {
  }

  /**
   * Returns a new Builder on every call. Two builds therefore produce two independent
   * SingletonCImpl graphs, each with its own cached database, Retrofit and repositories.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the one module the root component needs. The application Context reaches every
   * provider through this module.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * checkNotNull throws NullPointerException at once for a null module, so the failure shows
     * here rather than later in build(). Calling this twice keeps only the last module.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException if no module was set. Without it, the
     * database, settings, scheduler and store factories would have no Context to use.
     */
    public CaloriesApplication_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Builds the retained component that sits between the singleton and activity scopes. It keeps
   * the singleton parent and requires a SavedStateHandleHolder before build().
   */
  private static final class ActivityRetainedCBuilder implements CaloriesApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder fails here with NullPointerException; an unset one fails in build() with
      // IllegalStateException.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public CaloriesApplication_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Carries both parents so the ActivityCImpl it makes can reach singleton providers and pass the
   * retained component on to view-model builders. The Activity must be set before build().
   */
  private static final class ActivityCBuilder implements CaloriesApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public CaloriesApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Keeps the full parent chain (singleton, retained, activity). The fragment component takes its
   * view-model factory from the activity and hands all three parents to views built inside it.
   */
  private static final class FragmentCBuilder implements CaloriesApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public CaloriesApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Requires a View before build(). The parent chain it receives goes four levels deep, ending at
   * the fragment that hosts the view.
   */
  private static final class ViewWithFragmentCBuilder implements CaloriesApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public CaloriesApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Like ViewWithFragmentCBuilder but without a fragment parent. Views built this way attach to
   * the activity level only.
   */
  private static final class ViewCBuilder implements CaloriesApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public CaloriesApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Both a SavedStateHandle and a ViewModelLifecycle are required. build() checks them in that
   * order, so with neither set the error names SavedStateHandle.
   */
  private static final class ViewModelCBuilder implements CaloriesApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public CaloriesApplication_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // The new ViewModelCImpl keeps the retained component, so view models it creates sit under
      // the activity-retained scope and not under any single activity instance.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Keeps only the singleton parent. Services can reach singleton bindings but nothing from the
   * activity, fragment or view-model scopes.
   */
  private static final class ServiceCBuilder implements CaloriesApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public CaloriesApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      // The Service is checked for presence and passed on. Injection into it happens later through
      // the built component's inject method.
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Declares no bindings of its own. Anything injected at this scope resolves through the stored
   * parents.
   */
  private static final class ViewWithFragmentCImpl extends CaloriesApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  /**
   * Fragment-level component. It forwards view-model creation to its activity and makes builders
   * for views inside the fragment.
   */
  private static final class FragmentCImpl extends CaloriesApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Self reference handed to ViewWithFragmentCBuilder, so views created in this fragment link
     * back to this exact component.
     */
    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Delegates to the activity. A view model requested from a fragment therefore resolves against
     * the same key set and the same retained component as its host activity.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Each call returns a new builder bound to this fragment and its parents. The view passed to
     * that builder later is what tells one child apart from another.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Activity-attached view component. Like the fragment variant, it declares only parent
   * references.
   */
  private static final class ViewCImpl extends CaloriesApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Activity-level component. It injects MainActivity, supplies the view-model factory and its key
   * set, and creates builders for fragments and views inside the activity.
   */
  private static final class ActivityCImpl extends CaloriesApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Public entry for activity injection. It delegates to the private helper that sets each
     * injected field.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    /**
     * Builds a new factory on every call from the current key set and a fresh ViewModelCBuilder
     * tied to the retained component. View models made through it share that retained scope, and
     * the key set tells the factory which classes are Hilt view models.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * LazyClassKeyMap answers Class lookups by the class name strings stored in the builder below.
     * The key map can therefore be built from names alone, with twenty entries.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(keySetMapOfClassOfObjectAndBooleanBuilder());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Hands out a new ViewModelCBuilder each call. Each builder produces its own ViewModelCImpl
      // with its own SavedStateHandle.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // New builder per fragment. The activity passes itself as the third parent so the fragment
      // can forward view-model requests back here.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Sets two fields from singleton providers. Both are DoubleCheck-cached, so every MainActivity
     * instance in one graph, including one recreated after a configuration change, receives the
     * same SettingsRepository and AccentStore objects.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectSettingsRepository(instance, singletonCImpl.settingsRepositoryProvider.get());
      MainActivity_MembersInjector.injectAccentStore(instance, singletonCImpl.accentStoreProvider.get());
      return instance;
    }

    /**
     * One entry per view model, mapping its class name to the Boolean from that view model's
     * KeyModule.provide(). The builder is sized for exactly twenty entries. The factory relies on
     * this name set matching the provider map in ViewModelCImpl: a class present in one and absent
     * from the other cannot be served.
     */
    private Map<String, Boolean> keySetMapOfClassOfObjectAndBooleanBuilder() {
      return MapBuilder.<String, Boolean>newMapBuilder(20).put(AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AuthViewModel_HiltModules.KeyModule.provide()).put(CaptureFlowViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CaptureFlowViewModel_HiltModules.KeyModule.provide()).put(ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ChatViewModel_HiltModules.KeyModule.provide()).put(CoverViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CoverViewModel_HiltModules.KeyModule.provide()).put(DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DashboardViewModel_HiltModules.KeyModule.provide()).put(EditLabelViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, EditLabelViewModel_HiltModules.KeyModule.provide()).put(FamilyViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FamilyViewModel_HiltModules.KeyModule.provide()).put(FridgeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FridgeViewModel_HiltModules.KeyModule.provide()).put(FriendPrivacyViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FriendPrivacyViewModel_HiltModules.KeyModule.provide()).put(FriendsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FriendsViewModel_HiltModules.KeyModule.provide()).put(HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeViewModel_HiltModules.KeyModule.provide()).put(NotebookSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NotebookSettingsViewModel_HiltModules.KeyModule.provide()).put(OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OnboardingViewModel_HiltModules.KeyModule.provide()).put(PaywallViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PaywallViewModel_HiltModules.KeyModule.provide()).put(PeerNotebookViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PeerNotebookViewModel_HiltModules.KeyModule.provide()).put(PointsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PointsViewModel_HiltModules.KeyModule.provide()).put(PresetsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PresetsViewModel_HiltModules.KeyModule.provide()).put(RootViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RootViewModel_HiltModules.KeyModule.provide()).put(StatsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StatsViewModel_HiltModules.KeyModule.provide()).put(TelegramLinkViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TelegramLinkViewModel_HiltModules.KeyModule.provide()).build();
    }
  }

  /**
   * View-model scope. Each instance holds one SavedStateHandle and twenty unscoped providers, so a
   * view model built here gets this component's handle and whichever singletons it names.
   */
  private static final class ViewModelCImpl extends CaloriesApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Read directly by the Dashboard and Onboarding cases of the switch below; no other view model
     * receives it.
     */
    private final SavedStateHandle savedStateHandle;

    /**
     * Filled once by initialize. None is wrapped in DoubleCheck, so each get() constructs a new
     * view-model object.
     */
    private Provider<AuthViewModel> authViewModelProvider;

    private Provider<CaptureFlowViewModel> captureFlowViewModelProvider;

    private Provider<ChatViewModel> chatViewModelProvider;

    private Provider<CoverViewModel> coverViewModelProvider;

    private Provider<DashboardViewModel> dashboardViewModelProvider;

    private Provider<EditLabelViewModel> editLabelViewModelProvider;

    private Provider<FamilyViewModel> familyViewModelProvider;

    private Provider<FridgeViewModel> fridgeViewModelProvider;

    private Provider<FriendPrivacyViewModel> friendPrivacyViewModelProvider;

    private Provider<FriendsViewModel> friendsViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<NotebookSettingsViewModel> notebookSettingsViewModelProvider;

    private Provider<OnboardingViewModel> onboardingViewModelProvider;

    private Provider<PaywallViewModel> paywallViewModelProvider;

    private Provider<PeerNotebookViewModel> peerNotebookViewModelProvider;

    private Provider<PointsViewModel> pointsViewModelProvider;

    private Provider<PresetsViewModel> presetsViewModelProvider;

    private Provider<RootViewModel> rootViewModelProvider;

    private Provider<StatsViewModel> statsViewModelProvider;

    private Provider<TelegramLinkViewModel> telegramLinkViewModelProvider;

    /**
     * The handle is stored before initialize runs. The providers read the field only inside get(),
     * but it must already be set by then.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Assigns ids 0 to 19 in alphabetical order of view-model class name. Each id must equal the
     * switch case that constructs the same class: id 4 goes to dashboardViewModelProvider here,
     * and case 4 builds DashboardViewModel. Swapping two ids would make a provider return an
     * object of the wrong class.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.authViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.captureFlowViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.chatViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.coverViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.dashboardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.editLabelViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.familyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.fridgeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.friendPrivacyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.friendsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.notebookSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.onboardingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.paywallViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.peerNotebookViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.pointsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.presetsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.rootViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.statsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.telegramLinkViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
    }

    /**
     * Wraps the string-keyed provider map so callers can look up by Class. A class outside the
     * twenty names finds no provider.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(hiltViewModelMapMapOfClassOfObjectAndProviderOfViewModelBuilder());
    }

    /**
     * Empty because no view model in this graph uses assisted injection. All twenty come from the
     * plain provider map.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.<Class<?>, Object>emptyMap();
    }

    /**
     * Unscoped: each call constructs a new AudioRecorder on the application context. Every
     * CaptureFlowViewModel gets its own recorder rather than a shared one.
     */
    private AudioRecorder audioRecorder() {
      return new AudioRecorder(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Keys use the BindsModule lazy-key names, while the activity's key set uses the KeyModule
     * names; both name the same twenty classes. The raw Provider casts widen each typed provider
     * to the map's Provider<ViewModel> value type.
     */
    private Map<String, javax.inject.Provider<ViewModel>> hiltViewModelMapMapOfClassOfObjectAndProviderOfViewModelBuilder(
        ) {
      return MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(20).put(AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) authViewModelProvider)).put(CaptureFlowViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) captureFlowViewModelProvider)).put(ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) chatViewModelProvider)).put(CoverViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) coverViewModelProvider)).put(DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) dashboardViewModelProvider)).put(EditLabelViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) editLabelViewModelProvider)).put(FamilyViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) familyViewModelProvider)).put(FridgeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) fridgeViewModelProvider)).put(FriendPrivacyViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) friendPrivacyViewModelProvider)).put(FriendsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) friendsViewModelProvider)).put(HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) homeViewModelProvider)).put(NotebookSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) notebookSettingsViewModelProvider)).put(OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) onboardingViewModelProvider)).put(PaywallViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) paywallViewModelProvider)).put(PeerNotebookViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) peerNotebookViewModelProvider)).put(PointsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) pointsViewModelProvider)).put(PresetsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) presetsViewModelProvider)).put(RootViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) rootViewModelProvider)).put(StatsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) statsViewModelProvider)).put(TelegramLinkViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) telegramLinkViewModelProvider)).build();
    }

    /**
     * Holds all three levels so a case can mix singleton dependencies with this component's
     * savedStateHandle and audioRecorder().
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // by.alrevex.app.ui.auth.AuthViewModel 
          return (T) new AuthViewModel(singletonCImpl.credentialManagerGoogleAuthClientProvider.get(), singletonCImpl.authRepositoryImplProvider.get(), singletonCImpl.defaultSessionRepositoryProvider.get());

          case 1: // by.alrevex.app.ui.capture.CaptureFlowViewModel 
          // Eight arguments. audioRecorder() is the only one not drawn from a cached singleton, so
          // each CaptureFlowViewModel gets a recorder no other object holds.
          return (T) new CaptureFlowViewModel(singletonCImpl.imagePreparerProvider.get(), singletonCImpl.photoFileFactoryProvider.get(), viewModelCImpl.audioRecorder(), singletonCImpl.recognitionRepositoryImplProvider.get(), singletonCImpl.foodEntryRepositoryImplProvider.get(), singletonCImpl.premiumRepositoryImplProvider.get(), singletonCImpl.stuckLabelSignalProvider.get(), singletonCImpl.settingsRepositoryProvider.get());

          case 2: // by.alrevex.app.ui.chat.ChatViewModel 
          return (T) new ChatViewModel(singletonCImpl.chatRepositoryImplProvider.get(), singletonCImpl.responseCacheProvider.get(), singletonCImpl.notebookRepositoryProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.dataChangeBusProvider.get());

          case 3: // by.alrevex.app.ui.cover.CoverViewModel 
          // Ten singleton dependencies and no saved state. A new CoverViewModel still reuses the
          // same session, premium, profile and friends repositories as every other view model in
          // the graph.
          return (T) new CoverViewModel(singletonCImpl.defaultSessionRepositoryProvider.get(), singletonCImpl.premiumRepositoryImplProvider.get(), singletonCImpl.coachMarkStoreProvider.get(), singletonCImpl.notebookRepositoryProvider.get(), singletonCImpl.userProfileRepositoryImplProvider.get(), singletonCImpl.friendsRepositoryImplProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.imagePreparerProvider.get(), singletonCImpl.updateCheckerProvider.get(), singletonCImpl.accentStoreProvider.get());

          case 4: // by.alrevex.app.ui.dashboard.DashboardViewModel 
          // Eleven arguments. The seventh is this component's SavedStateHandle rather than a
          // singleton, so the Dashboard's saved state belongs to the request that created this
          // ViewModelCImpl.
          return (T) new DashboardViewModel(singletonCImpl.diaryRepositoryImplProvider.get(), singletonCImpl.foodEntryRepositoryImplProvider.get(), singletonCImpl.pushRepositoryImplProvider.get(), singletonCImpl.tipRepositoryImplProvider.get(), singletonCImpl.coachMarkStoreProvider.get(), singletonCImpl.defaultSessionRepositoryProvider.get(), viewModelCImpl.savedStateHandle, singletonCImpl.stuckLabelSignalProvider.get(), singletonCImpl.notebookRepositoryProvider.get(), singletonCImpl.dataChangeBusProvider.get(), singletonCImpl.settingsRepositoryProvider.get());

          case 5: // by.alrevex.app.ui.capture.EditLabelViewModel 
          return (T) new EditLabelViewModel(singletonCImpl.foodEntryRepositoryImplProvider.get(), singletonCImpl.recognitionRepositoryImplProvider.get(), singletonCImpl.premiumRepositoryImplProvider.get(), singletonCImpl.stuckLabelSignalProvider.get());

          case 6: // by.alrevex.app.ui.family.FamilyViewModel 
          return (T) new FamilyViewModel(singletonCImpl.familyRepositoryImplProvider.get());

          case 7: // by.alrevex.app.ui.fridge.FridgeViewModel 
          return (T) new FridgeViewModel(singletonCImpl.notebookRepositoryProvider.get(), singletonCImpl.dataChangeBusProvider.get());

          case 8: // by.alrevex.app.ui.friends.FriendPrivacyViewModel 
          return (T) new FriendPrivacyViewModel(singletonCImpl.friendsRepositoryImplProvider.get());

          case 9: // by.alrevex.app.ui.friends.FriendsViewModel 
          return (T) new FriendsViewModel(singletonCImpl.friendsRepositoryImplProvider.get());

          case 10: // by.alrevex.app.ui.home.HomeViewModel 
          return (T) new HomeViewModel(singletonCImpl.userProfileRepositoryImplProvider.get());

          case 11: // by.alrevex.app.ui.settings.NotebookSettingsViewModel 
          return (T) new NotebookSettingsViewModel(singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.notebookRepositoryProvider.get(), singletonCImpl.friendsRepositoryImplProvider.get(), singletonCImpl.reminderSchedulerProvider.get());

          case 12: // by.alrevex.app.ui.onboarding.OnboardingViewModel 
          // Here the SavedStateHandle comes first, while Dashboard takes it seventh. Argument
          // positions must follow each constructor's own parameter order.
          return (T) new OnboardingViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.userProfileRepositoryImplProvider.get(), singletonCImpl.defaultSessionRepositoryProvider.get());

          case 13: // by.alrevex.app.ui.premium.PaywallViewModel 
          return (T) new PaywallViewModel(singletonCImpl.premiumRepositoryImplProvider.get(), singletonCImpl.friendsRepositoryImplProvider.get());

          case 14: // by.alrevex.app.ui.peer.PeerNotebookViewModel 
          return (T) new PeerNotebookViewModel(singletonCImpl.notebookRepositoryProvider.get());

          case 15: // by.alrevex.app.ui.points.PointsViewModel 
          return (T) new PointsViewModel(singletonCImpl.pointsRepositoryImplProvider.get());

          case 16: // by.alrevex.app.ui.settings.PresetsViewModel 
          return (T) new PresetsViewModel(singletonCImpl.notebookRepositoryProvider.get(), singletonCImpl.foodEntryRepositoryImplProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.stuckLabelSignalProvider.get());

          case 17: // by.alrevex.app.ui.navigation.RootViewModel 
          // RootViewModel takes both schedulers and the ConnectivityObserver. These are the same
          // singletons that ReminderWorker and FoodEntryRepositoryImpl receive elsewhere in the
          // graph.
          return (T) new RootViewModel(singletonCImpl.defaultSessionRepositoryProvider.get(), singletonCImpl.syncSchedulerProvider.get(), singletonCImpl.connectivityObserverProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.notebookRepositoryProvider.get(), singletonCImpl.reminderSchedulerProvider.get());

          case 18: // by.alrevex.app.ui.stats.StatsViewModel 
          return (T) new StatsViewModel(singletonCImpl.statsRepositoryImplProvider.get(), singletonCImpl.notebookRepositoryProvider.get(), singletonCImpl.dataChangeBusProvider.get());

          case 19: // by.alrevex.app.ui.telegram.TelegramLinkViewModel 
          return (T) new TelegramLinkViewModel(singletonCImpl.telegramLinkRepositoryImplProvider.get(), singletonCImpl.defaultSessionRepositoryProvider.get());

          // Reached only if a provider was created with an id this switch does not handle.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service-level component. It only needs the singleton parent to inject the messaging service.
   */
  private static final class ServiceCImpl extends CaloriesApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public void injectCaloriesMessagingService(CaloriesMessagingService caloriesMessagingService) {
      injectCaloriesMessagingService2(caloriesMessagingService);
    }

    /**
     * Sets the push repository field from the cached singleton, so the messaging service and
     * DashboardViewModel work with the same PushRepositoryImpl object.
     */
    private CaloriesMessagingService injectCaloriesMessagingService2(
        CaloriesMessagingService instance) {
      CaloriesMessagingService_MembersInjector.injectPushRepository(instance, singletonCImpl.pushRepositoryImplProvider.get());
      return instance;
    }
  }

  /**
   * Retained-activity component, parent of the activity and view-model components. It owns one
   * lazily created ActivityRetainedLifecycle.
   */
  private static final class ActivityRetainedCImpl extends CaloriesApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // The holder has already passed the builder's presence check. initialize only sets up the
      // lifecycle provider.
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck caches the first result, so every getActivityRetainedLifecycle call on this
      // component returns one lifecycle object, while another retained component gets its own.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Passes itself as the retained parent. Activities built from here share this retained scope
      // and its lifecycle.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Has a single case, 0. Any other id raises AssertionError.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Root component. It owns every application-wide binding as a provider field, builds them on
   * first use, and serves the worker factory, application injection, entry points and child
   * builders.
   */
  private static final class SingletonCImpl extends CaloriesApplication_HiltComponents.SingletonC {
    /**
     * The only Context source. Every case needing a Context passes this module to
     * ApplicationContextModule_ProvideContextFactory.provideContext.
     */
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Provider fields are assigned across initialize, initialize2 and initialize3. A read before
     * the constructor returns would see null.
     */
    private Provider<CaloriesDatabase> provideDatabaseProvider;

    private Provider<CacheDatabase> provideCacheDatabaseProvider;

    private Provider<ApiConfig> provideApiConfigProvider;

    private Provider<Json> provideJsonProvider;

    private Provider<CryptoManager> cryptoManagerProvider;

    private Provider<DataStoreSessionStorage> dataStoreSessionStorageProvider;

    private Provider<AuthConfig> provideAuthConfigProvider;

    private Provider<CredentialManagerGoogleAuthClient> credentialManagerGoogleAuthClientProvider;

    private Provider<AuthApi> provideAuthApiProvider;

    private Provider<AuthRepositoryImpl> authRepositoryImplProvider;

    private Provider<ResponseCache> responseCacheProvider;

    private Provider<NotebookApi> provideNotebookApiProvider;

    private Provider<SettingsRepository> settingsRepositoryProvider;

    private Provider<DefaultSessionRepository> defaultSessionRepositoryProvider;

    private Provider<TokenRefresher> tokenRefresherProvider;

    private Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

    private Provider<TokenAuthenticator> tokenAuthenticatorProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<FoodEntryApi> provideFoodEntryApiProvider;

    private Provider<FoodEntrySyncWorker_AssistedFactory> foodEntrySyncWorker_AssistedFactoryProvider;

    private Provider<DiaryApi> provideDiaryApiProvider;

    private Provider<DiaryRepositoryImpl> diaryRepositoryImplProvider;

    private Provider<ReminderScheduler> reminderSchedulerProvider;

    private Provider<ReminderWorker_AssistedFactory> reminderWorker_AssistedFactoryProvider;

    private Provider<AccentStore> accentStoreProvider;

    private Provider<PhotoLoader> photoLoaderProvider;

    private Provider<ImagePreparer> imagePreparerProvider;

    private Provider<PhotoFileFactory> photoFileFactoryProvider;

    private Provider<VisionApi> provideVisionApiProvider;

    private Provider<RecognitionRepositoryImpl> recognitionRepositoryImplProvider;

    private Provider<SyncScheduler> syncSchedulerProvider;

    private Provider<FoodEntryRepositoryImpl> foodEntryRepositoryImplProvider;

    private Provider<PremiumApi> providePremiumApiProvider;

    private Provider<PremiumRepositoryImpl> premiumRepositoryImplProvider;

    private Provider<StuckLabelSignal> stuckLabelSignalProvider;

    private Provider<ChatApi> provideChatApiProvider;

    private Provider<ChatRepositoryImpl> chatRepositoryImplProvider;

    private Provider<NotebookRepository> notebookRepositoryProvider;

    private Provider<DataChangeBus> dataChangeBusProvider;

    private Provider<CoachMarkStore> coachMarkStoreProvider;

    private Provider<UserApi> provideUserApiProvider;

    private Provider<UserProfileRepositoryImpl> userProfileRepositoryImplProvider;

    private Provider<FriendsApi> provideFriendsApiProvider;

    private Provider<FriendsRepositoryImpl> friendsRepositoryImplProvider;

    private Provider<UpdateChecker> updateCheckerProvider;

    private Provider<PushApi> providePushApiProvider;

    private Provider<PushRepositoryImpl> pushRepositoryImplProvider;

    private Provider<TipApi> provideTipApiProvider;

    private Provider<TipRepositoryImpl> tipRepositoryImplProvider;

    private Provider<FamilyApi> provideFamilyApiProvider;

    private Provider<FamilyRepositoryImpl> familyRepositoryImplProvider;

    private Provider<PointsApi> providePointsApiProvider;

    private Provider<PointsRepositoryImpl> pointsRepositoryImplProvider;

    private Provider<ConnectivityObserver> connectivityObserverProvider;

    private Provider<StatsApi> provideStatsApiProvider;

    private Provider<StatsRepositoryImpl> statsRepositoryImplProvider;

    private Provider<TelegramApi> provideTelegramApiProvider;

    private Provider<TelegramLinkRepositoryImpl> telegramLinkRepositoryImplProvider;

    /**
     * The three initialize methods run in this order and only create provider wrappers. No object
     * in the graph is built until some provider's get() is called, such as through
     * injectCaloriesApplication.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);
      initialize2(applicationContextModuleParam);
      initialize3(applicationContextModuleParam);

    }

    /**
     * Unscoped: asks the cached CaloriesDatabase for its DAO on each call. The sync worker,
     * DiaryRepositoryImpl and FoodEntryRepositoryImpl all reach the same database object through
     * it.
     */
    private PendingEntryDao pendingEntryDao() {
      return DatabaseModule_ProvidePendingEntryDaoFactory.providePendingEntryDao(provideDatabaseProvider.get());
    }

    /**
     * Same pattern for the cache database. Its only caller is the ResponseCache case, which is
     * DoubleCheck-cached, so it runs once per graph.
     */
    private CacheDao cacheDao() {
      return DatabaseModule_ProvideCacheDaoFactory.provideCacheDao(provideCacheDatabaseProvider.get());
    }

    /**
     * The ids passed here are only switch labels. Objects are built lazily, so an id's value does
     * not decide when its object is created.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      this.provideDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<CaloriesDatabase>(singletonCImpl, 1));
      this.provideApiConfigProvider = DoubleCheck.provider(new SwitchingProvider<ApiConfig>(singletonCImpl, 4));
      this.provideJsonProvider = DoubleCheck.provider(new SwitchingProvider<Json>(singletonCImpl, 5));
      this.cryptoManagerProvider = DoubleCheck.provider(new SwitchingProvider<CryptoManager>(singletonCImpl, 10));
      this.dataStoreSessionStorageProvider = DoubleCheck.provider(new SwitchingProvider<DataStoreSessionStorage>(singletonCImpl, 9));
      this.provideAuthConfigProvider = DoubleCheck.provider(new SwitchingProvider<AuthConfig>(singletonCImpl, 13));
      this.credentialManagerGoogleAuthClientProvider = DoubleCheck.provider(new SwitchingProvider<CredentialManagerGoogleAuthClient>(singletonCImpl, 12));
      // Retrofit sits on a loop: Retrofit needs OkHttpClient, which needs AuthHeaderInterceptor,
      // then TokenRefresher, then DefaultSessionRepository, then AuthRepositoryImpl, then AuthApi,
      // which needs Retrofit. An empty DelegateFactory is stored first so the field is non-null
      // for the providers created before the real Retrofit provider. Calling get() on it before
      // setDelegate runs would fail.
      this.provideRetrofitProvider = new DelegateFactory<>();
      this.provideAuthApiProvider = DoubleCheck.provider(new SwitchingProvider<AuthApi>(singletonCImpl, 15));
      this.authRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<AuthRepositoryImpl>(singletonCImpl, 14));
      this.provideCacheDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<CacheDatabase>(singletonCImpl, 17));
      this.responseCacheProvider = DoubleCheck.provider(new SwitchingProvider<ResponseCache>(singletonCImpl, 16));
      this.provideNotebookApiProvider = DoubleCheck.provider(new SwitchingProvider<NotebookApi>(singletonCImpl, 19));
      this.settingsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SettingsRepository>(singletonCImpl, 18));
      this.defaultSessionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DefaultSessionRepository>(singletonCImpl, 11));
      this.tokenRefresherProvider = DoubleCheck.provider(new SwitchingProvider<TokenRefresher>(singletonCImpl, 8));
      this.authHeaderInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<AuthHeaderInterceptor>(singletonCImpl, 7));
      this.tokenAuthenticatorProvider = DoubleCheck.provider(new SwitchingProvider<TokenAuthenticator>(singletonCImpl, 20));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 6));
      // Fills the placeholder once the OkHttpClient provider exists. The delegate is
      // DoubleCheck-wrapped, so the whole graph shares one Retrofit, and every *Api case builds
      // from it.
      DelegateFactory.setDelegate(provideRetrofitProvider, DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 3)));
      this.provideFoodEntryApiProvider = DoubleCheck.provider(new SwitchingProvider<FoodEntryApi>(singletonCImpl, 2));
      // SingleCheck caches without locking, so concurrent first calls may each build an assisted
      // factory before one is kept. The factory holds only a reference to this component, so
      // copies do not differ.
      this.foodEntrySyncWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<FoodEntrySyncWorker_AssistedFactory>(singletonCImpl, 0));
      this.provideDiaryApiProvider = DoubleCheck.provider(new SwitchingProvider<DiaryApi>(singletonCImpl, 23));
      this.diaryRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<DiaryRepositoryImpl>(singletonCImpl, 22));
      this.reminderSchedulerProvider = DoubleCheck.provider(new SwitchingProvider<ReminderScheduler>(singletonCImpl, 24));
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      // Same SingleCheck treatment for the reminder worker factory. Both worker factories are read
      // through the map that hiltWorkerFactory builds.
      this.reminderWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<ReminderWorker_AssistedFactory>(singletonCImpl, 21));
      // The first of many DoubleCheck providers here. Each builds its object once, under a lock,
      // on first get().
      this.accentStoreProvider = DoubleCheck.provider(new SwitchingProvider<AccentStore>(singletonCImpl, 25));
      this.photoLoaderProvider = DoubleCheck.provider(new SwitchingProvider<PhotoLoader>(singletonCImpl, 26));
      this.imagePreparerProvider = DoubleCheck.provider(new SwitchingProvider<ImagePreparer>(singletonCImpl, 27));
      this.photoFileFactoryProvider = DoubleCheck.provider(new SwitchingProvider<PhotoFileFactory>(singletonCImpl, 28));
      this.provideVisionApiProvider = DoubleCheck.provider(new SwitchingProvider<VisionApi>(singletonCImpl, 30));
      this.recognitionRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<RecognitionRepositoryImpl>(singletonCImpl, 29));
      this.syncSchedulerProvider = DoubleCheck.provider(new SwitchingProvider<SyncScheduler>(singletonCImpl, 32));
      this.foodEntryRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<FoodEntryRepositoryImpl>(singletonCImpl, 31));
      this.providePremiumApiProvider = DoubleCheck.provider(new SwitchingProvider<PremiumApi>(singletonCImpl, 34));
      this.premiumRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<PremiumRepositoryImpl>(singletonCImpl, 33));
      this.stuckLabelSignalProvider = DoubleCheck.provider(new SwitchingProvider<StuckLabelSignal>(singletonCImpl, 35));
      this.provideChatApiProvider = DoubleCheck.provider(new SwitchingProvider<ChatApi>(singletonCImpl, 37));
      this.chatRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<ChatRepositoryImpl>(singletonCImpl, 36));
      this.notebookRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NotebookRepository>(singletonCImpl, 38));
      this.dataChangeBusProvider = DoubleCheck.provider(new SwitchingProvider<DataChangeBus>(singletonCImpl, 39));
      this.coachMarkStoreProvider = DoubleCheck.provider(new SwitchingProvider<CoachMarkStore>(singletonCImpl, 40));
      this.provideUserApiProvider = DoubleCheck.provider(new SwitchingProvider<UserApi>(singletonCImpl, 42));
      this.userProfileRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<UserProfileRepositoryImpl>(singletonCImpl, 41));
      this.provideFriendsApiProvider = DoubleCheck.provider(new SwitchingProvider<FriendsApi>(singletonCImpl, 44));
      this.friendsRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<FriendsRepositoryImpl>(singletonCImpl, 43));
      this.updateCheckerProvider = DoubleCheck.provider(new SwitchingProvider<UpdateChecker>(singletonCImpl, 45));
      this.providePushApiProvider = DoubleCheck.provider(new SwitchingProvider<PushApi>(singletonCImpl, 47));
      this.pushRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<PushRepositoryImpl>(singletonCImpl, 46));
      this.provideTipApiProvider = DoubleCheck.provider(new SwitchingProvider<TipApi>(singletonCImpl, 49));
    }

    @SuppressWarnings("unchecked")
    private void initialize3(final ApplicationContextModule applicationContextModuleParam) {
      this.tipRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<TipRepositoryImpl>(singletonCImpl, 48));
      this.provideFamilyApiProvider = DoubleCheck.provider(new SwitchingProvider<FamilyApi>(singletonCImpl, 51));
      this.familyRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<FamilyRepositoryImpl>(singletonCImpl, 50));
      this.providePointsApiProvider = DoubleCheck.provider(new SwitchingProvider<PointsApi>(singletonCImpl, 53));
      this.pointsRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<PointsRepositoryImpl>(singletonCImpl, 52));
      this.connectivityObserverProvider = DoubleCheck.provider(new SwitchingProvider<ConnectivityObserver>(singletonCImpl, 54));
      this.provideStatsApiProvider = DoubleCheck.provider(new SwitchingProvider<StatsApi>(singletonCImpl, 56));
      this.statsRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<StatsRepositoryImpl>(singletonCImpl, 55));
      this.provideTelegramApiProvider = DoubleCheck.provider(new SwitchingProvider<TelegramApi>(singletonCImpl, 58));
      this.telegramLinkRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<TelegramLinkRepositoryImpl>(singletonCImpl, 57));
    }

    /**
     * Public entry for application injection. It runs the private helper that builds and sets the
     * worker factory.
     */
    @Override
    public void injectCaloriesApplication(CaloriesApplication caloriesApplication) {
      injectCaloriesApplication2(caloriesApplication);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // An empty set means nothing was contributed to this flag, so Hilt keeps its default
      // handling of fragment contexts.
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // New retained builder per call, each bound to this singleton graph. Every activity host
      // gets its own retained component.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Services receive a builder that knows only this root, so their injected objects come from
      // singleton scope.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Entry point for code outside field injection. It returns the same cached AccentStore that
     * MainActivity and NotebookRepository receive.
     */
    @Override
    public AccentStore accent() {
      return accentStoreProvider.get();
    }

    /**
     * Returns the cached PhotoLoader, the same object handed to NotebookRepository.
     */
    @Override
    public PhotoLoader photoLoader() {
      return photoLoaderProvider.get();
    }

    /**
     * Keys are fully qualified worker class names; only these two workers are listed. When
     * WorkManager asks for FoodEntrySyncWorker, the lookup finds the first key and gets the cached
     * assisted factory from case 0, then calls create with WorkManager's own context and
     * parameters.
     */
    private Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOfListenableWorker(
        ) {
      return MapBuilder.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>newMapBuilder(2).put("by.alrevex.app.data.sync.FoodEntrySyncWorker", ((Provider) foodEntrySyncWorker_AssistedFactoryProvider)).put("by.alrevex.app.data.reminders.ReminderWorker", ((Provider) reminderWorker_AssistedFactoryProvider)).build();
    }

    /**
     * Builds a new HiltWorkerFactory over a new map on every call. Its only caller here is
     * injectCaloriesApplication2.
     */
    private HiltWorkerFactory hiltWorkerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOfListenableWorker());
    }

    /**
     * Setting the worker factory on the application is what lets WorkManager build both workers
     * with their singleton dependencies.
     */
    private CaloriesApplication injectCaloriesApplication2(CaloriesApplication instance) {
      CaloriesApplication_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      return instance;
    }

    /**
     * Singleton-scope switch with cases 0 to 58. Callers reach it through DoubleCheck, SingleCheck
     * or the Retrofit DelegateFactory, so a case body normally runs once per graph.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case either calls a module's static provide method or constructs a class directly,
        // taking arguments from other provider fields. Nested get() calls build dependencies
        // depth-first the first time.
        switch (id) {
          case 0: // by.alrevex.app.data.sync.FoodEntrySyncWorker_AssistedFactory 
          return (T) new FoodEntrySyncWorker_AssistedFactory() {
            @Override
            public FoodEntrySyncWorker create(Context context, WorkerParameters params) {
              // The factory is cached, but create builds a new worker per run. It asks
              // pendingEntryDao() again each time and takes FoodEntryApi and ResponseCache from
              // their caches.
              return new FoodEntrySyncWorker(context, params, singletonCImpl.pendingEntryDao(), singletonCImpl.provideFoodEntryApiProvider.get(), singletonCImpl.responseCacheProvider.get());
            }
          };

          case 1: // by.alrevex.app.data.local.CaloriesDatabase 
          // Built from the application context; the DoubleCheck wrapper keeps one CaloriesDatabase
          // for the whole graph.
          return (T) DatabaseModule_ProvideDatabaseFactory.provideDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // by.alrevex.app.data.network.FoodEntryApi 
          // Like every *Api case, this reads Retrofit through the DelegateFactory field. The first
          // API call therefore triggers the whole network stack.
          return (T) NetworkModule_ProvideFoodEntryApiFactory.provideFoodEntryApi(singletonCImpl.provideRetrofitProvider.get());

          case 3: // retrofit2.Retrofit 
          // First use triggers the chain: ApiConfig (case 4) and Json (case 5), then OkHttpClient
          // (case 6), which builds the interceptor (7), TokenRefresher (8),
          // DataStoreSessionStorage (9) and CryptoManager (10), and finally the authenticator
          // (20). Each result is cached, so later API providers reuse it.
          return (T) NetworkModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.provideApiConfigProvider.get(), singletonCImpl.provideJsonProvider.get(), singletonCImpl.provideOkHttpClientProvider.get());

          case 4: // by.alrevex.app.core.ApiConfig 
          return (T) AppModule_ProvideApiConfigFactory.provideApiConfig();

          case 5: // kotlinx.serialization.json.Json 
          // Cached, so Retrofit, TokenRefresher, ResponseCache and the repositories that take Json
          // all share one instance.
          return (T) NetworkModule_ProvideJsonFactory.provideJson();

          case 6: // okhttp3.OkHttpClient 
          // Java evaluates arguments left to right. The interceptor is built first and creates
          // TokenRefresher through case 8; the authenticator then receives that same cached
          // TokenRefresher.
          return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(singletonCImpl.authHeaderInterceptorProvider.get(), singletonCImpl.tokenAuthenticatorProvider.get());

          case 7: // by.alrevex.app.data.network.AuthHeaderInterceptor 
          return (T) new AuthHeaderInterceptor(singletonCImpl.tokenRefresherProvider.get());

          case 8: // by.alrevex.app.data.auth.TokenRefresher 
          // The session repository goes in as a Provider, not an instance. TokenRefresher can
          // therefore be built without first building DefaultSessionRepository and resolves it
          // only when it calls get() itself.
          return (T) new TokenRefresher(singletonCImpl.dataStoreSessionStorageProvider.get(), singletonCImpl.provideApiConfigProvider.get(), singletonCImpl.provideJsonProvider.get(), (javax.inject.Provider) singletonCImpl.defaultSessionRepositoryProvider);

          case 9: // by.alrevex.app.data.local.DataStoreSessionStorage 
          // Session storage depends on CryptoManager. Both are cached, so every reader of stored
          // session data goes through one crypto object.
          return (T) new DataStoreSessionStorage(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.cryptoManagerProvider.get());

          case 10: // by.alrevex.app.data.local.CryptoManager 
          return (T) new CryptoManager();

          case 11: // by.alrevex.app.data.session.DefaultSessionRepository 
          // AuthRepositoryImpl and SettingsRepository are passed as providers. Building the
          // session repository therefore does not build AuthApi or NotebookApi, both of which need
          // Retrofit; only the storage, the sign-in client and ResponseCache are built here.
          return (T) new DefaultSessionRepository(singletonCImpl.dataStoreSessionStorageProvider.get(), singletonCImpl.credentialManagerGoogleAuthClientProvider.get(), (javax.inject.Provider) singletonCImpl.authRepositoryImplProvider, singletonCImpl.responseCacheProvider.get(), singletonCImpl.settingsRepositoryProvider);

          case 12: // by.alrevex.app.data.auth.CredentialManagerGoogleAuthClient 
          // The sign-in client uses the application context and the cached AuthConfig from case
          // 13.
          return (T) new CredentialManagerGoogleAuthClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideAuthConfigProvider.get());

          case 13: // by.alrevex.app.core.AuthConfig 
          return (T) AppModule_ProvideAuthConfigFactory.provideAuthConfig();

          case 14: // by.alrevex.app.data.auth.AuthRepositoryImpl 
          // AuthApi comes from Retrofit, closing the loop that the Retrofit DelegateFactory and
          // the Provider arguments in cases 8 and 11 allow.
          return (T) new AuthRepositoryImpl(singletonCImpl.provideAuthApiProvider.get(), singletonCImpl.provideJsonProvider.get());

          case 15: // by.alrevex.app.data.network.AuthApi 
          return (T) NetworkModule_ProvideAuthApiFactory.provideAuthApi(singletonCImpl.provideRetrofitProvider.get());

          case 16: // by.alrevex.app.data.cache.ResponseCache 
          // The cache DAO is fetched here once per graph, because this case itself runs only once.
          return (T) new ResponseCache(singletonCImpl.cacheDao(), singletonCImpl.provideJsonProvider.get());

          case 17: // by.alrevex.app.data.cache.CacheDatabase 
          return (T) DatabaseModule_ProvideCacheDatabaseFactory.provideCacheDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 18: // by.alrevex.app.data.settings.SettingsRepository 
          // Needs NotebookApi and so Retrofit. DefaultSessionRepository receives it as a provider
          // and reaches it later.
          return (T) new SettingsRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideNotebookApiProvider.get(), singletonCImpl.provideJsonProvider.get());

          case 19: // by.alrevex.app.data.network.NotebookApi 
          return (T) NetworkModule_ProvideNotebookApiFactory.provideNotebookApi(singletonCImpl.provideRetrofitProvider.get());

          case 20: // by.alrevex.app.data.network.TokenAuthenticator 
          // Shares the TokenRefresher that case 7 produced, because the refresher provider is
          // cached.
          return (T) new TokenAuthenticator(singletonCImpl.tokenRefresherProvider.get());

          case 21: // by.alrevex.app.data.reminders.ReminderWorker_AssistedFactory 
          return (T) new ReminderWorker_AssistedFactory() {
            @Override
            public ReminderWorker create(Context context, WorkerParameters params) {
              // Each run gets a new ReminderWorker built with the shared SettingsRepository,
              // DiaryRepositoryImpl and ReminderScheduler; only context and params differ per run.
              return new ReminderWorker(context, params, singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.diaryRepositoryImplProvider.get(), singletonCImpl.reminderSchedulerProvider.get());
            }
          };

          case 22: // by.alrevex.app.data.diary.DiaryRepositoryImpl 
          // Takes a DAO from pendingEntryDao(), so it works on the same CaloriesDatabase as
          // FoodEntryRepositoryImpl and the sync worker.
          return (T) new DiaryRepositoryImpl(singletonCImpl.provideDiaryApiProvider.get(), singletonCImpl.pendingEntryDao(), singletonCImpl.responseCacheProvider.get());

          case 23: // by.alrevex.app.data.network.DiaryApi 
          return (T) NetworkModule_ProvideDiaryApiFactory.provideDiaryApi(singletonCImpl.provideRetrofitProvider.get());

          case 24: // by.alrevex.app.data.reminders.ReminderScheduler 
          // Cached, so the reminder worker, NotebookSettingsViewModel and RootViewModel all
          // receive the same ReminderScheduler.
          return (T) new ReminderScheduler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 25: // by.alrevex.app.data.accent.AccentStore 
          return (T) new AccentStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 26: // by.alrevex.app.data.notebook.PhotoLoader 
          // Needs NotebookApi, so building PhotoLoader also builds Retrofit if no API has been
          // used yet.
          return (T) new PhotoLoader(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideNotebookApiProvider.get());

          case 27: // by.alrevex.app.data.image.ImagePreparer 
          return (T) new ImagePreparer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 28: // by.alrevex.app.data.image.PhotoFileFactory 
          return (T) new PhotoFileFactory(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 29: // by.alrevex.app.data.food.RecognitionRepositoryImpl 
          return (T) new RecognitionRepositoryImpl(singletonCImpl.provideVisionApiProvider.get(), singletonCImpl.provideJsonProvider.get());

          case 30: // by.alrevex.app.data.network.VisionApi 
          return (T) NetworkModule_ProvideVisionApiFactory.provideVisionApi(singletonCImpl.provideRetrofitProvider.get());

          case 31: // by.alrevex.app.data.food.FoodEntryRepositoryImpl 
          // Five dependencies, including SyncScheduler from case 32 and a DAO from
          // pendingEntryDao(). One FoodEntryRepositoryImpl serves the capture, edit-label,
          // dashboard and presets view models.
          return (T) new FoodEntryRepositoryImpl(singletonCImpl.provideFoodEntryApiProvider.get(), singletonCImpl.pendingEntryDao(), singletonCImpl.syncSchedulerProvider.get(), singletonCImpl.provideJsonProvider.get(), singletonCImpl.responseCacheProvider.get());

          case 32: // by.alrevex.app.data.sync.SyncScheduler 
          return (T) new SyncScheduler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 33: // by.alrevex.app.data.premium.PremiumRepositoryImpl 
          return (T) new PremiumRepositoryImpl(singletonCImpl.providePremiumApiProvider.get(), singletonCImpl.provideJsonProvider.get(), singletonCImpl.responseCacheProvider.get());

          case 34: // by.alrevex.app.data.network.PremiumApi 
          return (T) NetworkModule_ProvidePremiumApiFactory.providePremiumApi(singletonCImpl.provideRetrofitProvider.get());

          case 35: // by.alrevex.app.ui.capture.StuckLabelSignal 
          // Cached, so CaptureFlowViewModel, DashboardViewModel, EditLabelViewModel and
          // PresetsViewModel all receive the same StuckLabelSignal object.
          return (T) new StuckLabelSignal();

          case 36: // by.alrevex.app.data.chat.ChatRepositoryImpl 
          // Takes both ChatApi and NotebookApi, so it depends on the shared Retrofit twice over
          // through two API objects.
          return (T) new ChatRepositoryImpl(singletonCImpl.provideChatApiProvider.get(), singletonCImpl.responseCacheProvider.get(), singletonCImpl.provideNotebookApiProvider.get());

          case 37: // by.alrevex.app.data.network.ChatApi 
          return (T) NetworkModule_ProvideChatApiFactory.provideChatApi(singletonCImpl.provideRetrofitProvider.get());

          case 38: // by.alrevex.app.data.notebook.NotebookRepository 
          // Six dependencies, including the cached PhotoLoader and AccentStore that the entry
          // points also return. The single NotebookRepository is shared by nine view models.
          return (T) new NotebookRepository(singletonCImpl.provideNotebookApiProvider.get(), singletonCImpl.provideJsonProvider.get(), singletonCImpl.responseCacheProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.photoLoaderProvider.get(), singletonCImpl.accentStoreProvider.get());

          case 39: // by.alrevex.app.data.notebook.DataChangeBus 
          // One DataChangeBus is shared by the Chat, Dashboard, Fridge and Stats view models,
          // because this case runs once per graph.
          return (T) new DataChangeBus();

          case 40: // by.alrevex.app.data.local.CoachMarkStore 
          // Cached, so CoverViewModel and DashboardViewModel share one CoachMarkStore.
          return (T) new CoachMarkStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 41: // by.alrevex.app.data.profile.UserProfileRepositoryImpl 
          return (T) new UserProfileRepositoryImpl(singletonCImpl.provideUserApiProvider.get(), singletonCImpl.provideJsonProvider.get());

          case 42: // by.alrevex.app.data.network.UserApi 
          return (T) NetworkModule_ProvideUserApiFactory.provideUserApi(singletonCImpl.provideRetrofitProvider.get());

          case 43: // by.alrevex.app.data.friends.FriendsRepositoryImpl 
          // One FriendsRepositoryImpl is shared by the Cover, FriendPrivacy, Friends,
          // NotebookSettings and Paywall view models.
          return (T) new FriendsRepositoryImpl(singletonCImpl.provideFriendsApiProvider.get(), singletonCImpl.provideJsonProvider.get(), singletonCImpl.responseCacheProvider.get());

          case 44: // by.alrevex.app.data.network.FriendsApi 
          return (T) NetworkModule_ProvideFriendsApiFactory.provideFriendsApi(singletonCImpl.provideRetrofitProvider.get());

          case 45: // by.alrevex.app.data.update.UpdateChecker 
          return (T) new UpdateChecker(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 46: // by.alrevex.app.data.push.PushRepositoryImpl 
          // The same cached instance is injected into the messaging service and passed to
          // DashboardViewModel.
          return (T) new PushRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providePushApiProvider.get());

          case 47: // by.alrevex.app.data.network.PushApi 
          return (T) NetworkModule_ProvidePushApiFactory.providePushApi(singletonCImpl.provideRetrofitProvider.get());

          case 48: // by.alrevex.app.data.tip.TipRepositoryImpl 
          return (T) new TipRepositoryImpl(singletonCImpl.provideTipApiProvider.get(), singletonCImpl.responseCacheProvider.get());

          case 49: // by.alrevex.app.data.network.TipApi 
          return (T) NetworkModule_ProvideTipApiFactory.provideTipApi(singletonCImpl.provideRetrofitProvider.get());

          case 50: // by.alrevex.app.data.family.FamilyRepositoryImpl 
          return (T) new FamilyRepositoryImpl(singletonCImpl.provideFamilyApiProvider.get(), singletonCImpl.provideJsonProvider.get(), singletonCImpl.responseCacheProvider.get());

          case 51: // by.alrevex.app.data.network.FamilyApi 
          return (T) NetworkModule_ProvideFamilyApiFactory.provideFamilyApi(singletonCImpl.provideRetrofitProvider.get());

          case 52: // by.alrevex.app.data.points.PointsRepositoryImpl 
          return (T) new PointsRepositoryImpl(singletonCImpl.providePointsApiProvider.get(), singletonCImpl.responseCacheProvider.get());

          case 53: // by.alrevex.app.data.network.PointsApi 
          return (T) NetworkModule_ProvidePointsApiFactory.providePointsApi(singletonCImpl.provideRetrofitProvider.get());

          case 54: // by.alrevex.app.data.network.ConnectivityObserver 
          // Cached, so RootViewModel always receives the one ConnectivityObserver built from the
          // application context.
          return (T) new ConnectivityObserver(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 55: // by.alrevex.app.data.stats.StatsRepositoryImpl 
          return (T) new StatsRepositoryImpl(singletonCImpl.provideStatsApiProvider.get(), singletonCImpl.responseCacheProvider.get());

          case 56: // by.alrevex.app.data.network.StatsApi 
          return (T) NetworkModule_ProvideStatsApiFactory.provideStatsApi(singletonCImpl.provideRetrofitProvider.get());

          case 57: // by.alrevex.app.data.telegram.TelegramLinkRepositoryImpl 
          return (T) new TelegramLinkRepositoryImpl(singletonCImpl.provideTelegramApiProvider.get(), singletonCImpl.provideJsonProvider.get());

          case 58: // by.alrevex.app.data.network.TelegramApi 
          return (T) NetworkModule_ProvideTelegramApiFactory.provideTelegramApi(singletonCImpl.provideRetrofitProvider.get());

          // Reached only if a provider was created with an id outside 0 to 58.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
