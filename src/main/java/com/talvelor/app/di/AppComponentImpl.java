/*
 * Builds the application's object graph with Dagger and injects the app, its activity, fragments,
 * dialogs, broadcast receiver and worker factory. A component is made through
 * builder().create(app), and the constructor runs initialize, which chains the providers in
 * dependency order. Long-lived services such as preferences, analytics, the network service, the
 * repository and the database are wrapped in DoubleCheck so they are shared. Android types reach
 * their injection through the per-class subcomponent factories listed in fragmentInjectorMap, and
 * each subcomponent's inject method writes shared instances and freshly built helpers into the
 * target's fields. inject(KekApp) hands the app the dispatching injector, the remote config
 * manager, the preferences and the worker factory.
 */
package com.talvelor.app.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvelor.app.KekApp;
import com.talvelor.app.KekAppInjectors;
import com.talvelor.app.abtest.AbTestManager;
import com.talvelor.app.analytics.AnalyticsLogger;
import com.talvelor.app.api.TalveLorService;
import com.talvelor.app.data.ConnectivityLiveData;
import com.talvelor.app.data.auth.AppPreferences;
import com.talvelor.app.data.auth.AuthManager;
import com.talvelor.app.data.auth.MemesRepository;
import com.talvelor.app.data.auth.RegionManager;
import com.talvelor.app.data.auth.RemoteConfigManager;
import com.talvelor.app.data.db.GalleryDao;
import com.talvelor.app.data.db.TalveLorDb;
import com.talvelor.app.ui.TalveLorActivityInjector;
import com.talvelor.app.ui.TalveLorActivity;
import com.talvelor.app.ui.base.ThemedActivityInjector;
import com.talvelor.app.ui.base.BaseDialogFragmentInjector;
import com.talvelor.app.ui.feed.ChooseBroadcastReceiver;
import com.talvelor.app.ui.feed.ChooseBroadcastReceiverInjector;
import com.talvelor.app.ui.feed.FeedContainerFragment;
import com.talvelor.app.ui.feed.FeedContainerFragmentInjector;
import com.talvelor.app.ui.feed.FeedViewModelFactory;
import com.talvelor.app.ui.feed.TalveLorFragment;
import com.talvelor.app.ui.feed.TalveLorFragmentInjector;
import com.talvelor.app.ui.feed.TalveLorViewModel;
import com.talvelor.app.ui.feed.horizontal.FeedHorizontalFragment;
import com.talvelor.app.ui.feed.horizontal.FeedHorizontalFragmentInjector;
import com.talvelor.app.ui.feedback.SendFeedbackDialogFragment;
import com.talvelor.app.ui.feedback.SendFeedbackViewModel;
import com.talvelor.app.ui.feedback.SendFeedbackViewModelFactory;
import com.talvelor.app.ui.feedback.SendFeedbackDialogFragmentInjector;
import com.talvelor.app.ui.gallery.GalleryFeedFragment;
import com.talvelor.app.ui.gallery.GalleryFeedFragmentMembers;
import com.talvelor.app.ui.gallery.GalleryFullScreenFragment;
import com.talvelor.app.ui.gallery.GalleryFullScreenFragmentMembers;
import com.talvelor.app.ui.gallery.RemoveMemeDialog;
import com.talvelor.app.ui.sendmeme.SendMemeFragment;
import com.talvelor.app.ui.sendmeme.SendMemeFragmentMembers;
import com.talvelor.app.ui.sendmeme.SendMemeViewModelFactory;
import com.talvelor.app.ui.sendmeme.SendMemeWorker;
import com.talvelor.app.ui.sendmeme.SendMemeWorkerFactory;
import com.talvelor.app.ui.settings.ClearMemoryDialog;
import com.talvelor.app.ui.settings.FeedOrientationDialog;
import com.talvelor.app.ui.settings.RegionDialog;
import com.talvelor.app.ui.settings.FeedOrientationDialogMembers;
import com.talvelor.app.ui.settings.ClearMemoryDialogMembers;
import com.talvelor.app.ui.settings.ThemeSelectionDialogMembers;
import com.talvelor.app.ui.settings.SettingsFragment;
import com.talvelor.app.ui.settings.SettingsFragmentMembers;
import com.talvelor.app.ui.settings.RegionDialogMembers;
import com.talvelor.app.ui.settings.ThemeSelectionDialog;
import com.talvelor.app.ui.social.SocialDialogController;
import com.talvelor.app.ui.social.SocialDialogFragment;
import com.talvelor.app.ui.social.SocialDialogInjector;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * All state lives in the provider fields assigned once by initialize from the constructor, so a
 * component is fully wired as soon as construction returns and is never rewired afterwards.
 */
public final class AppComponentImpl implements AppComponent {
  /**
   * Kept so getContext can derive a Context on demand; the same object is also wrapped in
   * appProvider during initialize. The constructor sets it before initialize runs.
   */
  private final KekApp app;

  /**
   * This and the fifteen subcomponent-factory fields after it are assigned once in initialize, and
   * each one returns a new factory object on every get. fragmentInjectorMap pairs each one with
   * the Android class it serves.
   */
  private Provider<ChooseBroadcastReceiverSubcomponent.Factory> chooseReceiverFactoryProvider;

  private Provider<TalveLorFragmentSubcomponent.Factory> talveLorFragmentSubcomponentFactoryProvider;

  private Provider<FeedHorizontalFragmentSubcomponent.Factory> feedHorizontalFragmentSubcomponentFactoryProvider;

  private Provider<FeedContainerFragmentSubcomponent.Factory> feedContainerFragmentSubcomponentFactoryProvider;

  private Provider<TalveLorActivitySubcomponent.Factory> talveLorActivitySubcomponentFactoryProvider;

  private Provider<SocialDialogFragmentSubcomponent.Factory> socialDialogFragmentSubcomponentFactoryProvider;

  private Provider<GalleryFeedFragmentSubcomponent.Factory> galleryFeedFragmentSubcomponentFactoryProvider;

  private Provider<GalleryFullScreenFragmentSubcomponent.Factory> galleryFullScreenFragmentSubcomponentFactoryProvider;

  private Provider<RemoveMemeDialogSubcomponent.Factory> removeMemeDialogSubcomponentFactoryProvider;

  private Provider<SendMemeFragmentSubcomponent.Factory> sendMemeFragmentSubcomponentFactoryProvider;

  private Provider<SettingsFragmentSubcomponent.Factory> settingsFragmentSubcomponentFactoryProvider;

  /**
   * Serves ClearMemoryDialog, as its type shows; fragmentInjectorMap registers it under that
   * class.
   */
  private Provider<ClearMemoryDialogSubcomponent.Factory> settingsActivitySubcomponentFactoryProvider;

  private Provider<RegionDialogSubcomponent.Factory> regionDialogSubcomponentFactoryProvider;

  /**
   * Serves FeedOrientationDialog, as its type shows; fragmentInjectorMap registers it under that
   * class.
   */
  private Provider<FeedOrientationDialogSubcomponent.Factory> settingsSubcomponentFactoryProvider;

  private Provider<ThemeSelectionDialogSubcomponent.Factory> themeSelectionDialogSubcomponentFactoryProvider;

  private Provider<SendFeedbackDialogFragmentSubcomponent.Factory> sendFeedbackDialogFragmentSubcomponentFactoryProvider;

  /**
   * Wraps the KekApp passed to create. InstanceFactory hands back that same object on every get,
   * and provideContextProvider is built from it.
   */
  private Provider<KekApp> appProvider;

  private Provider<Context> provideContextProvider;

  /**
   * Read by the factories for AppPreferences, AnalyticsLogger, TalveLorService and
   * SendFeedbackViewModel, and injected directly into the activity and both feed fragments, so all
   * of them see one AbTestManager.
   */
  private Provider<AbTestManager> abTestManagerProvider;

  /**
   * Also pulled by injectApplication, so the app holds the same AppPreferences instance as every
   * activity, fragment, dialog and service that is given one.
   */
  private Provider<AppPreferences> appPreferencesProvider;

  private Provider<RegionManager> regionManagerProvider;

  private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private Provider<AnalyticsLogger> analyticsProvider;

  private Provider<RemoteConfigManager> remoteConfigManagerProvider;

  private Provider<TalveLorService> talveLorServiceProvider;

  /**
   * In this class only MemesRepositoryFactory reads it; no injection target receives AuthManager
   * directly.
   */
  private Provider<AuthManager> authManagerProvider;

  /**
   * In this class only MemesRepositoryFactory reads it; no injection target receives the DAO
   * directly.
   */
  private Provider<GalleryDao> galleryDaoProvider;

  /**
   * Shared repository read by the worker factory and by both view model factories, so the feed,
   * feedback and upload-worker paths all work on one instance per component.
   */
  private Provider<MemesRepository> memesRepositoryProvider;

  private Provider<SendMemeWorker.WorkerFactory> workerFactoryProvider;

  /**
   * Only FeedViewModelFactory reads it, inside each subcomponent that builds a view model map.
   */
  private Provider<ConnectivityLiveData> connectivityLiveDataProvider;

  /**
   * The only caller of the private constructor. Each create call makes a new DatabaseModule, so
   * two components never share a database provider.
   */
  private static final class AppComponentBuilder implements AppComponent.Factory {
    @Override
    public AppComponent create(KekApp application) {
      // A null application throws NullPointerException here, before any provider is built, rather
      // than later when getContext or a provider first touches it.
      Preconditions.checkNotNull(application);
      return new AppComponentImpl(new DatabaseModule(), application);
    }
  }

  /**
   * Returns a new stateless factory on each call; nothing is wired until create is called on it.
   */
  public static AppComponent.Factory builder() {
    return new AppComponentBuilder();
  }

  /**
   * Recomputed on every call rather than cached. Only sendMemeViewModelFactory uses it, and it
   * derives the Context from the app through ContextFactory, the same way provideContextProvider
   * does.
   */
  private Context getContext() {
    return ContextFactory.provideContext(app);
  }

  /**
   * Builds a new map and a new injector on each call. injectApplication and every subcomponent's
   * inject method call it, so each injected object gets its own DispatchingAndroidInjector, all
   * backed by the same subcomponent-factory providers. The string-keyed map passed second is
   * empty, so only the class keys from fragmentInjectorMap are registered.
   */
  private DispatchingAndroidInjector<Object> dispatchingActivityInjector() {
      return DispatchingAndroidInjector_Factory.newInstance(fragmentInjectorMap(), Collections.emptyMap());
  }

  /**
   * Builds a new KekWorkerFactory over the single-entry map from workerInjectorMap;
   * injectApplication calls it once per inject.
   */
  private KekWorkerFactory workerFactory() {
    return new KekWorkerFactory(workerInjectorMap());
  }

  // Every injectable Android type mapped to the factory of its subcomponent.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentInjectorMap() {
    // Capacity 16 matches the sixteen entries below. Each key must be the type accepted by its
    // factory's create method. The raw Provider casts hide the generic types, so a mismatched pair
    // still compiles and fails at run time instead.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(16)
        .put(ChooseBroadcastReceiver.class, (Provider) chooseReceiverFactoryProvider)
        .put(TalveLorFragment.class, (Provider) talveLorFragmentSubcomponentFactoryProvider)
        .put(FeedHorizontalFragment.class, (Provider) feedHorizontalFragmentSubcomponentFactoryProvider)
        .put(FeedContainerFragment.class, (Provider) feedContainerFragmentSubcomponentFactoryProvider)
        .put(TalveLorActivity.class, (Provider) talveLorActivitySubcomponentFactoryProvider)
        .put(SocialDialogFragment.class, (Provider) socialDialogFragmentSubcomponentFactoryProvider)
        .put(GalleryFeedFragment.class, (Provider) galleryFeedFragmentSubcomponentFactoryProvider)
        .put(
            GalleryFullScreenFragment.class,
            (Provider) galleryFullScreenFragmentSubcomponentFactoryProvider)
        .put(RemoveMemeDialog.class, (Provider) removeMemeDialogSubcomponentFactoryProvider)
        .put(SendMemeFragment.class, (Provider) sendMemeFragmentSubcomponentFactoryProvider)
        .put(SettingsFragment.class, (Provider) settingsFragmentSubcomponentFactoryProvider)
        .put(ClearMemoryDialog.class, (Provider) settingsActivitySubcomponentFactoryProvider)
        .put(RegionDialog.class, (Provider) regionDialogSubcomponentFactoryProvider)
        .put(FeedOrientationDialog.class, (Provider) settingsSubcomponentFactoryProvider)
        .put(ThemeSelectionDialog.class, (Provider) themeSelectionDialogSubcomponentFactoryProvider)
        .put(SendFeedbackDialogFragment.class, (Provider) sendFeedbackDialogFragmentSubcomponentFactoryProvider)
        .build();
  }

  /**
   * Only SendMemeWorker is registered, so a new worker class needs its own entry here.
   * singletonMap returns an immutable map, so entries cannot be added to it afterwards. The raw
   * cast lets the SendMemeWorker.WorkerFactory provider stand in as a Provider of
   * WorkerInstanceFactory.
   */
  private Map<Class<? extends ListenableWorker>, Provider<WorkerInstanceFactory>> workerInjectorMap() {
    return Collections
        .<Class<? extends ListenableWorker>, Provider<WorkerInstanceFactory>>singletonMap(SendMemeWorker.class, (Provider) workerFactoryProvider);
  }

  /**
   * Order matters here. Each factory keeps the provider objects it is handed at the moment create
   * is called, so a field must be assigned before any later line passes it on. Moving
   * analyticsProvider above regionManagerProvider, for example, would hand AnalyticsLoggerFactory a null.
   * Providers wrapped in DoubleCheck return one shared instance for the life of this component.
   * The rest are not cached by this class: firebaseAnalyticsProvider,
   * workerFactoryProvider and the subcomponent factory providers.
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final DatabaseModule databaseModuleParam, final KekApp appParam) {
    // Each anonymous provider holds no state and builds a fresh factory on every get. The
    // factories are inner classes, so they reach this component's providers through the enclosing
    // instance rather than through constructor arguments.
    this.chooseReceiverFactoryProvider = new Provider<ChooseBroadcastReceiverSubcomponent.Factory>() {
      @Override
      public ChooseBroadcastReceiverSubcomponent.Factory get() {
        return new ChooseReceiverSubcomponentFactory();
      }
    };
    this.talveLorFragmentSubcomponentFactoryProvider =
        new Provider<TalveLorFragmentSubcomponent.Factory>() {
      @Override
      public TalveLorFragmentSubcomponent.Factory get() {
        return new TalveLorFragmentSubcomponentFactory();
      }
    };
    this.feedHorizontalFragmentSubcomponentFactoryProvider =
        new Provider<FeedHorizontalFragmentSubcomponent.Factory>() {
      @Override
      public FeedHorizontalFragmentSubcomponent.Factory get() {
        return new FeedHorizontalSubcomponentFactory();
      }
    };
    this.feedContainerFragmentSubcomponentFactoryProvider =
        new Provider<FeedContainerFragmentSubcomponent.Factory>() {
      @Override
      public FeedContainerFragmentSubcomponent.Factory get() {
        return new FeedContainerSubcomponentFactory();
      }
    };
    this.talveLorActivitySubcomponentFactoryProvider =
        new Provider<TalveLorActivitySubcomponent.Factory>() {
      @Override
      public TalveLorActivitySubcomponent.Factory get() {
        return new TalveLorActivitySubcomponentFactory();
      }
    };
    this.socialDialogFragmentSubcomponentFactoryProvider = new Provider<SocialDialogFragmentSubcomponent.Factory>() {
      @Override
      public SocialDialogFragmentSubcomponent.Factory get() {
        return new SocialDialogFragmentSubcomponentFactory();
      }
    };
    this.galleryFeedFragmentSubcomponentFactoryProvider =
        new Provider<GalleryFeedFragmentSubcomponent.Factory>() {
      @Override
      public GalleryFeedFragmentSubcomponent.Factory get() {
        return new GalleryFeedFragmentSubcomponentFactory();
      }
    };
    this.galleryFullScreenFragmentSubcomponentFactoryProvider =
        new Provider<GalleryFullScreenFragmentSubcomponent.Factory>() {
      @Override
      public GalleryFullScreenFragmentSubcomponent.Factory get() {
        return new GalleryFullScreenFragmentSubcomponentFactory();
      }
    };
    this.removeMemeDialogSubcomponentFactoryProvider =
        new Provider<RemoveMemeDialogSubcomponent.Factory>() {
      @Override
      public RemoveMemeDialogSubcomponent.Factory get() {
        return new RemoveMemeDialogSubcomponentFactory();
      }
    };
    this.sendMemeFragmentSubcomponentFactoryProvider =
        new Provider<SendMemeFragmentSubcomponent.Factory>() {
      @Override
      public SendMemeFragmentSubcomponent.Factory get() {
        return new SendMemeFragmentSubcomponentFactory();
      }
    };
    this.settingsFragmentSubcomponentFactoryProvider =
        new Provider<SettingsFragmentSubcomponent.Factory>() {
      @Override
      public SettingsFragmentSubcomponent.Factory get() {
        return new SettingsFragmentSubcomponentFactory();
      }
    };
    this.settingsActivitySubcomponentFactoryProvider =
        new Provider<ClearMemoryDialogSubcomponent.Factory>() {
      @Override
      public ClearMemoryDialogSubcomponent.Factory get() {
        return new ClearMemoryDialogSubcomponentFactory();
      }
    };
    this.regionDialogSubcomponentFactoryProvider =
        new Provider<RegionDialogSubcomponent.Factory>() {
      @Override
      public RegionDialogSubcomponent.Factory get() {
        return new RegionDialogSubcomponentFactory();
      }
    };
    this.settingsSubcomponentFactoryProvider =
        new Provider<FeedOrientationDialogSubcomponent.Factory>() {
      @Override
      public FeedOrientationDialogSubcomponent.Factory get() {
        return new FeedOrientationDialogSubcomponentFactory();
      }
    };
    this.themeSelectionDialogSubcomponentFactoryProvider = new Provider<ThemeSelectionDialogSubcomponent.Factory>() {
      @Override
      public ThemeSelectionDialogSubcomponent.Factory get() {
        return new ThemeSelectionDialogSubcomponentFactory();
      }
    };
    this.sendFeedbackDialogFragmentSubcomponentFactoryProvider = new Provider<SendFeedbackDialogFragmentSubcomponent.Factory>() {
      @Override
      public SendFeedbackDialogFragmentSubcomponent.Factory get() {
        return new SendFeedbackDialogFragmentSubcomponentFactory();
      }
    };
    // The app is wrapped first because the context provider, and through it most of the services
    // below, is built from it.
    this.appProvider = InstanceFactory.create(appParam);
    this.provideContextProvider = ContextFactory.create(appProvider);
    // The first cached service, because AppPreferencesFactory, AnalyticsLoggerFactory,
    // TalveLorServiceFactory and the feedback view model factory all take it.
    this.abTestManagerProvider = 
        DoubleCheck.provider(AbTestManagerFactory.create(provideContextProvider));
    // Needs both the context and the A/B test provider, so it must follow them.
    this.appPreferencesProvider = 
        DoubleCheck.provider(AppPreferencesFactory.create(provideContextProvider, abTestManagerProvider));
    // Read later by analytics, remote config, the network service, the repository and the feed
    // view model, so it must be assigned before all of them.
    this.regionManagerProvider = 
        DoubleCheck.provider(RegionManagerFactory.create(
            provideContextProvider, appPreferencesProvider));
    // This provider is not cached. In this class only AnalyticsLoggerFactory reads it, and
    // analyticsProvider is cached, so in practice it is pulled once per component.
    this.firebaseAnalyticsProvider =
        FirebaseAnalyticsFactory.create(provideContextProvider);
    this.analyticsProvider = 
        DoubleCheck.provider(AnalyticsLoggerFactory.create(
            appPreferencesProvider,
            abTestManagerProvider,
            regionManagerProvider,
            firebaseAnalyticsProvider));
    // RemoteConfigFactory.create() takes no arguments and is passed inline, so no field keeps that
    // provider. This is the provider injectApplication pulls for the app and the feed fragments
    // receive.
    this.remoteConfigManagerProvider = 
        DoubleCheck.provider(RemoteConfigManagerFactory.create(
            RemoteConfigFactory.create(),
            analyticsProvider,
            regionManagerProvider));
    // Depends only on region and A/B test. AuthManager and MemesRepository both read it, so it
    // must come before both.
    this.talveLorServiceProvider = 
        DoubleCheck.provider(TalveLorServiceFactory.create(
            regionManagerProvider,
            abTestManagerProvider));
    // FirebaseInstanceIdFactory.create() is likewise passed inline and kept nowhere else;
    // analyticsProvider and talveLorServiceProvider must already be set here.
    this.authManagerProvider = 
        DoubleCheck.provider(AuthManagerFactory.create(
            appPreferencesProvider,
            FirebaseInstanceIdFactory.create(),
            talveLorServiceProvider,
            analyticsProvider));
    // The database provider stays local because only the DAO provider reads it. Both are cached,
    // so every GalleryDao user shares one database built from databaseModuleParam.
    final Provider<TalveLorDb> databaseProvider =
        DoubleCheck.provider(TalveLorDbFactory
            .create(databaseModuleParam, provideContextProvider));
    // The DAO provider is wrapped in DoubleCheck too, so the DAO object is shared as well as the
    // database behind it.
    this.galleryDaoProvider =
        DoubleCheck.provider(GalleryDaoFactory.create(databaseProvider));
    // All seven inputs are assigned above this point; it is the last shared service that the
    // worker factory and both view model factories need.
    this.memesRepositoryProvider =
            DoubleCheck.provider(MemesRepositoryFactory.create(
                    talveLorServiceProvider,
                    regionManagerProvider,
                    authManagerProvider,
                    appPreferencesProvider,
                    analyticsProvider,
                    galleryDaoProvider,
                    provideContextProvider));
    // Not cached, unlike the repository it wraps; workerInjectorMap exposes it as the
    // SendMemeWorker entry.
    this.workerFactoryProvider =
            SendMemeWorkerFactory.create(memesRepositoryProvider);
    // Placed last because nothing in initialize reads it; the feed view model factories in the
    // subcomponents read it only after the constructor has returned.
    this.connectivityLiveDataProvider =
            DoubleCheck.provider(ConnectivityLiveDataFactory.create(provideContextProvider));
  }

  /**
   * Writes four members into the app through KekAppInjectors. On a DoubleCheck provider the first
   * get creates the instance and later gets return it, so the RemoteConfigManager and
   * AppPreferences handed over here are the same objects every later target receives. Returns the
   * instance it was given.
   */
  private KekApp injectApplication(KekApp instance) {
    KekAppInjectors.setAndroidInjector(instance, dispatchingActivityInjector());
    KekAppInjectors.setRemoteConfigManager(instance, remoteConfigManagerProvider.get());
    KekAppInjectors.setPreferencesManager(instance, appPreferencesProvider.get());
    KekAppInjectors.setInjectingWorkerFactory(instance, workerFactory());
    return instance;
  }

  @Override
  public void inject(KekApp application) {
    // The returned instance is discarded; the only effect is the members written into application.
    injectApplication(application);
  }

  /**
   * Each subcomponent factory checks its argument and returns a new subcomponent; the same pattern
   * repeats for every class in fragmentInjectorMap.
   */
  private final class ChooseReceiverSubcomponentFactory
      implements ChooseBroadcastReceiverSubcomponent.Factory {
    @Override
    public ChooseBroadcastReceiverSubcomponent create(ChooseBroadcastReceiver receiver) {
      // A null receiver throws NullPointerException before any subcomponent is built.
      Preconditions.checkNotNull(receiver);
      return new ChooseReceiverSubcomponentImpl(receiver);
    }
  }

  /**
   * Keeps no per-receiver state; the receiver matters only when inject is called with it.
   */
  private final class ChooseReceiverSubcomponentImpl implements ChooseBroadcastReceiverSubcomponent {
    private ChooseReceiverSubcomponentImpl(ChooseBroadcastReceiver receiver) {
    }

    @Override
    public void inject(ChooseBroadcastReceiver receiver) {
      injectChooseBroadcastReceiver(receiver);
    }

    /**
     * Sets only analytics and preferences. Unlike the fragments, dialogs and activity, the
     * receiver is not given a dispatching injector.
     */
    private ChooseBroadcastReceiver injectChooseBroadcastReceiver(ChooseBroadcastReceiver instance) {
      ChooseBroadcastReceiverInjector.injectAnalytics(instance, analyticsProvider.get());
      ChooseBroadcastReceiverInjector.injectPreferences(instance, appPreferencesProvider.get());
      return instance;
    }
  }

  private final class TalveLorFragmentSubcomponentFactory
      implements TalveLorFragmentSubcomponent.Factory {
    @Override
    public TalveLorFragmentSubcomponent create(TalveLorFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new TalveLorFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * The two view model providers are rebuilt for each subcomponent but wrap the component's cached
   * providers. This class does not cache them. The same pair and map recur in the FeedHorizontal,
   * GalleryFeed, GalleryFullScreen and SendFeedbackDialogFragment subcomponents, so a new view model must
   * be added to each map that should offer it.
   */
  private final class TalveLorFragmentSubcomponentImpl implements TalveLorFragmentSubcomponent {
    /**
     * Assigned by initialize; each get goes through FeedViewModelFactory, which is not wrapped in
     * DoubleCheck here.
     */
    private Provider<TalveLorViewModel> talveLorViewModelProvider;
    private Provider<SendFeedbackViewModel> sendFeedbackViewModelProvider;

    private TalveLorFragmentSubcomponentImpl(TalveLorFragment fragment) {
      // Must run before inject, because viewModelMap reads both provider fields.
      initialize(fragment);
    }

    private void initialize(final TalveLorFragment fragment) {
      this.talveLorViewModelProvider =
          FeedViewModelFactory.create(
              appPreferencesProvider,
              memesRepositoryProvider,
              analyticsProvider,
              connectivityLiveDataProvider,
              regionManagerProvider);
      this.sendFeedbackViewModelProvider =
          SendFeedbackViewModelFactory.create(
              memesRepositoryProvider, analyticsProvider, abTestManagerProvider);
    }

    @Override
    public void inject(TalveLorFragment fragment) {
      injectTalveLorFragment(fragment);
    }


    /**
     * Each call builds a new view model factory and a new SocialDialogController, while the remote
     * config, A/B test, preferences and analytics objects are the component's shared instances.
     */
    private TalveLorFragment injectTalveLorFragment(TalveLorFragment instance) {
      // The dispatching injector is set first; the fragment later hands it on to inject its child
      // fragments and dialogs through the same subcomponent factories.
      dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingActivityInjector());
      TalveLorFragmentInjector.injectViewModelFactory(instance, viewModelProviderFactory());
      TalveLorFragmentInjector.injectRemoteConfigManager(instance, remoteConfigManagerProvider.get());
      TalveLorFragmentInjector.injectSocialDialogController(instance, socialDialogController());
      TalveLorFragmentInjector.injectAbTestManager(instance, abTestManagerProvider.get());
      TalveLorFragmentInjector.injectPreferences(instance, appPreferencesProvider.get());
      TalveLorFragmentInjector.injectAnalytics(instance, analyticsProvider.get());
      return instance;
    }

    /**
     * A new controller on each call, built from the three shared services, so each injected
     * fragment gets its own controller.
     */
    private SocialDialogController socialDialogController() {
      return new SocialDialogController(appPreferencesProvider.get(), remoteConfigManagerProvider.get(), analyticsProvider.get());
    }

    /**
     * Capacity 2 matches the two entries. A key must equal the view model class a caller asks the
     * factory for, and a class absent from the map is not offered by this factory.
     */
    @SuppressWarnings("unchecked")
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelMap() {
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(2)
          .put(TalveLorViewModel.class, (Provider) talveLorViewModelProvider)
          .put(SendFeedbackViewModel.class, (Provider) sendFeedbackViewModelProvider)
          .build();
    }

    /**
     * A new factory and a new map on every call. The factory is handed providers rather than view
     * model instances.
     */
    private ViewModelProviderFactory viewModelProviderFactory() {
      return new ViewModelProviderFactory(viewModelMap());
    }
  }

  private final class FeedHorizontalSubcomponentFactory
      implements FeedHorizontalFragmentSubcomponent.Factory {
    @Override
    public FeedHorizontalFragmentSubcomponent create(FeedHorizontalFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new FeedHorizontalSubcomponentImpl(fragment);
    }
  }

  /**
   * Same view model wiring as TalveLorFragmentSubcomponentImpl, and it needs the same edits.
   */
  private final class FeedHorizontalSubcomponentImpl implements FeedHorizontalFragmentSubcomponent {
    private Provider<TalveLorViewModel> talveLorViewModelProvider;
    private Provider<SendFeedbackViewModel> sendFeedbackViewModelProvider;

    private FeedHorizontalSubcomponentImpl(FeedHorizontalFragment fragment) {
      // Must run before inject, since viewModelMap reads the fields it sets.
      initialize(fragment);
    }

    private void initialize(final FeedHorizontalFragment fragment) {
      this.talveLorViewModelProvider =
          FeedViewModelFactory.create(
              appPreferencesProvider,
              memesRepositoryProvider,
              analyticsProvider,
              connectivityLiveDataProvider,
              regionManagerProvider);
      this.sendFeedbackViewModelProvider =
          SendFeedbackViewModelFactory.create(
              memesRepositoryProvider, analyticsProvider, abTestManagerProvider);
    }

    @Override
    public void inject(FeedHorizontalFragment fragment) {
      injectFeedHorizontalFragment(fragment);
    }

    /**
     * Sets the same members as injectTalveLorFragment except preferences, which this method does
     * not set.
     */
    private FeedHorizontalFragment injectFeedHorizontalFragment(FeedHorizontalFragment instance) {
      dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingActivityInjector());
      FeedHorizontalFragmentInjector.injectViewModelFactory(instance, viewModelProviderFactory());
      FeedHorizontalFragmentInjector.injectRemoteConfigManager(instance, remoteConfigManagerProvider.get());
      FeedHorizontalFragmentInjector.injectSocialDialogController(instance, socialDialogController());
      FeedHorizontalFragmentInjector.injectAbTestManager(instance, abTestManagerProvider.get());
      FeedHorizontalFragmentInjector.injectAnalytics(instance, analyticsProvider.get());
      return instance;
    }

    /**
     * A second copy of the controller builder, so a change to SocialDialogController's constructor
     * must be made here and in TalveLorFragmentSubcomponentImpl.
     */
    private SocialDialogController socialDialogController() {
      return new SocialDialogController(appPreferencesProvider.get(), remoteConfigManagerProvider.get(), analyticsProvider.get());
    }

    @SuppressWarnings("unchecked")
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelMap() {
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(2)
          .put(TalveLorViewModel.class, (Provider) talveLorViewModelProvider)
          .put(SendFeedbackViewModel.class, (Provider) sendFeedbackViewModelProvider)
          .build();
    }

    private ViewModelProviderFactory viewModelProviderFactory() {
      return new ViewModelProviderFactory(viewModelMap());
    }
  }

  private final class FeedContainerSubcomponentFactory
      implements FeedContainerFragmentSubcomponent.Factory {
    @Override
    public FeedContainerFragmentSubcomponent create(FeedContainerFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new FeedContainerSubcomponentImpl(fragment);
    }
  }

  /**
   * Has no view model map: the container only receives the dispatching injector and preferences.
   */
  private final class FeedContainerSubcomponentImpl implements FeedContainerFragmentSubcomponent {
    private FeedContainerSubcomponentImpl(FeedContainerFragment fragment) {
    }

    @Override
    public void inject(FeedContainerFragment fragment) {
      injectFeedContainerFragment(fragment);
    }

    private FeedContainerFragment injectFeedContainerFragment(FeedContainerFragment instance) {
      // The dispatching injector lets the container pass injection on to its child fragments
      // through the shared subcomponent factories.
      dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingActivityInjector());
      FeedContainerFragmentInjector.injectPreferences(instance, appPreferencesProvider.get());
      return instance;
    }
  }

  private final class TalveLorActivitySubcomponentFactory
      implements TalveLorActivitySubcomponent.Factory {
    @Override
    public TalveLorActivitySubcomponent create(TalveLorActivity activity) {
      Preconditions.checkNotNull(activity);
      return new TalveLorActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Keeps no per-activity state; every member it writes comes from the component's providers.
   */
  private final class TalveLorActivitySubcomponentImpl implements TalveLorActivitySubcomponent {
    private TalveLorActivitySubcomponentImpl(TalveLorActivity activity) {
    }

    @Override
    public void inject(TalveLorActivity activity) {
      injectTalveLorActivity(activity);
    }

    private TalveLorActivity injectTalveLorActivity(TalveLorActivity instance) {
      // The dispatching injector given here is what the activity uses to inject its fragments,
      // whose factories all sit in fragmentInjectorMap. Preferences go through the same helper
      // before the activity-specific analytics and A/B test members.
      ThemedActivityInjector.injectDispatchingInjector(instance, dispatchingActivityInjector());
      ThemedActivityInjector.injectPreferences(instance, appPreferencesProvider.get());
      TalveLorActivityInjector.injectAnalytics(instance, analyticsProvider.get());
      TalveLorActivityInjector.injectAbTestManager(instance, abTestManagerProvider.get());
      return instance;
    }
  }

  private final class SocialDialogFragmentSubcomponentFactory implements SocialDialogFragmentSubcomponent.Factory {
    @Override
    public SocialDialogFragmentSubcomponent create(SocialDialogFragment dialog) {
      Preconditions.checkNotNull(dialog);
      return new SocialDialogFragmentSubcomponentImpl(dialog);
    }
  }

  private final class SocialDialogFragmentSubcomponentImpl implements SocialDialogFragmentSubcomponent {
    private SocialDialogFragmentSubcomponentImpl(SocialDialogFragment dialog) {
    }

    @Override
    public void inject(SocialDialogFragment dialog) {
      injectSocialDialogFragment(dialog);
    }

    private SocialDialogFragment injectSocialDialogFragment(SocialDialogFragment instance) {
      // Dialogs use the DaggerDialogFragment members injector, while plain fragments use the
      // DaggerFragment one; mixing them up would not match the target's base class.
      dagger.android.support.DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingActivityInjector());
      BaseDialogFragmentInjector.injectPreferences(instance, appPreferencesProvider.get());
      SocialDialogInjector.injectAnalytics(instance, analyticsProvider.get());
      return instance;
    }
  }

  private final class GalleryFeedFragmentSubcomponentFactory
      implements GalleryFeedFragmentSubcomponent.Factory {
    @Override
    public GalleryFeedFragmentSubcomponent create(GalleryFeedFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new GalleryFeedFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * Builds the same two view model providers as the feed fragments, though this fragment receives
   * only the view model factory and analytics.
   */
  private final class GalleryFeedFragmentSubcomponentImpl
      implements GalleryFeedFragmentSubcomponent {
    private Provider<TalveLorViewModel> talveLorViewModelProvider;
    private Provider<SendFeedbackViewModel> sendFeedbackViewModelProvider;

    private GalleryFeedFragmentSubcomponentImpl(GalleryFeedFragment fragment) {
      initialize(fragment);
    }

    /**
     * Runs from the constructor so viewModelMap finds both providers set before inject is called.
     */
    private void initialize(final GalleryFeedFragment fragment) {
      this.talveLorViewModelProvider =
              FeedViewModelFactory.create(
                      appPreferencesProvider,
                      memesRepositoryProvider,
                      analyticsProvider,
                      connectivityLiveDataProvider,
                      regionManagerProvider);
      this.sendFeedbackViewModelProvider =
              SendFeedbackViewModelFactory.create(
                      memesRepositoryProvider, analyticsProvider, abTestManagerProvider);
    }

    @Override
    public void inject(GalleryFeedFragment fragment) {
      injectGalleryFeedFragment(fragment);
    }

    /**
     * A new view model factory on each call; the analytics object is the shared instance.
     */
    private GalleryFeedFragment injectGalleryFeedFragment(GalleryFeedFragment instance) {
      dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingActivityInjector());
      GalleryFeedFragmentMembers.setViewModelFactory(instance, viewModelProviderFactory());
      GalleryFeedFragmentMembers.setAnalytics(instance, analyticsProvider.get());
      return instance;
    }

    @SuppressWarnings("unchecked")
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelMap() {
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(2)
          .put(TalveLorViewModel.class, (Provider) talveLorViewModelProvider)
          .put(SendFeedbackViewModel.class, (Provider) sendFeedbackViewModelProvider)
          .build();
    }

    private ViewModelProviderFactory viewModelProviderFactory() {
      return new ViewModelProviderFactory(viewModelMap());
    }
  }

  private final class GalleryFullScreenFragmentSubcomponentFactory
      implements GalleryFullScreenFragmentSubcomponent.Factory {
    @Override
    public GalleryFullScreenFragmentSubcomponent create(GalleryFullScreenFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new GalleryFullScreenFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * Same view model wiring as the gallery feed subcomponent; a new view model must be added to its
   * map too.
   */
  private final class GalleryFullScreenFragmentSubcomponentImpl
      implements GalleryFullScreenFragmentSubcomponent {
    private Provider<TalveLorViewModel> talveLorViewModelProvider;
    private Provider<SendFeedbackViewModel> sendFeedbackViewModelProvider;

    private GalleryFullScreenFragmentSubcomponentImpl(GalleryFullScreenFragment fragment) {
      initialize(fragment);
    }

    private void initialize(final GalleryFullScreenFragment fragment) {
      this.talveLorViewModelProvider =
              FeedViewModelFactory.create(
                      appPreferencesProvider,
                      memesRepositoryProvider,
                      analyticsProvider,
                      connectivityLiveDataProvider,
                      regionManagerProvider);
      this.sendFeedbackViewModelProvider =
              SendFeedbackViewModelFactory.create(
                      memesRepositoryProvider, analyticsProvider, abTestManagerProvider);
    }

    @Override
    public void inject(GalleryFullScreenFragment fragment) {
      injectGalleryFullScreenFragment(fragment);
    }

    /**
     * Mirrors injectGalleryFeedFragment: a fresh view model factory plus the shared analytics.
     */
    private GalleryFullScreenFragment injectGalleryFullScreenFragment(
        GalleryFullScreenFragment instance) {
      dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingActivityInjector());
      GalleryFullScreenFragmentMembers.setViewModelFactory(instance, viewModelProviderFactory());
      GalleryFullScreenFragmentMembers.setAnalytics(instance, analyticsProvider.get());
      return instance;
    }

    @SuppressWarnings("unchecked")
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelMap() {
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(2)
          .put(TalveLorViewModel.class, (Provider) talveLorViewModelProvider)
          .put(SendFeedbackViewModel.class, (Provider) sendFeedbackViewModelProvider)
          .build();
    }

    private ViewModelProviderFactory viewModelProviderFactory() {
      return new ViewModelProviderFactory(viewModelMap());
    }
  }

  private final class RemoveMemeDialogSubcomponentFactory
      implements RemoveMemeDialogSubcomponent.Factory {
    @Override
    public RemoveMemeDialogSubcomponent create(RemoveMemeDialog dialog) {
      Preconditions.checkNotNull(dialog);
      return new RemoveMemeDialogSubcomponentImpl(dialog);
    }
  }

  /**
   * Keeps no per-dialog state.
   */
  private final class RemoveMemeDialogSubcomponentImpl implements RemoveMemeDialogSubcomponent {
    private RemoveMemeDialogSubcomponentImpl(RemoveMemeDialog dialog) {
    }

    @Override
    public void inject(RemoveMemeDialog dialog) {
      injectRemoveMemeDialog(dialog);
    }

    /**
     * Only the dispatching injector and the base dialog preferences are set; no analytics or view
     * model factory.
     */
    private RemoveMemeDialog injectRemoveMemeDialog(RemoveMemeDialog instance) {
      dagger.android.support.DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingActivityInjector());
      BaseDialogFragmentInjector.injectPreferences(instance, appPreferencesProvider.get());
      return instance;
    }
  }

  private final class RegionDialogSubcomponentFactory
      implements RegionDialogSubcomponent.Factory {
    @Override
    public RegionDialogSubcomponent create(RegionDialog dialog) {
      Preconditions.checkNotNull(dialog);
      return new RegionDialogSubcomponentImpl(dialog);
    }
  }

  private final class RegionDialogSubcomponentImpl implements RegionDialogSubcomponent {
    private RegionDialogSubcomponentImpl(RegionDialog dialog) {
    }

    @Override
    public void inject(RegionDialog dialog) {
      injectRegionDialog(dialog);
    }

    /**
     * Sets the base dialog members first, then the region-specific ones.
     */
    private RegionDialog injectRegionDialog(RegionDialog instance) {
      dagger.android.support.DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingActivityInjector());
      BaseDialogFragmentInjector.injectPreferences(instance, appPreferencesProvider.get());
      // The shared RegionManager, the same instance the network service, repository, analytics,
      // remote config and settings screen read.
      RegionDialogMembers.setRegionManager(instance, regionManagerProvider.get());
      RegionDialogMembers.setAnalytics(instance, analyticsProvider.get());
      return instance;
    }
  }

  private final class SendMemeFragmentSubcomponentFactory
      implements SendMemeFragmentSubcomponent.Factory {
    @Override
    public SendMemeFragmentSubcomponent create(SendMemeFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SendMemeFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * Keeps no per-fragment state; its view model factory is built during inject.
   */
  private final class SendMemeFragmentSubcomponentImpl
      implements SendMemeFragmentSubcomponent {
    private SendMemeFragmentSubcomponentImpl(SendMemeFragment fragment) {
    }

    @Override
    public void inject(SendMemeFragment fragment) {
      injectSendMemeFragment(fragment);
    }

    private SendMemeFragment injectSendMemeFragment(SendMemeFragment instance) {
      dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingActivityInjector());
      // Gets its own SendMemeViewModelFactory rather than the two-entry map factory the feed and
      // gallery fragments receive.
      SendMemeFragmentMembers.setViewModelFactory(instance, sendMemeViewModelFactory());
      SendMemeFragmentMembers.setPreferences(instance, appPreferencesProvider.get());
      SendMemeFragmentMembers.setAnalytics(instance, analyticsProvider.get());
      return instance;
    }

    private SendMemeViewModelFactory sendMemeViewModelFactory() {
      // Built fresh per injection from the app context, through getContext, and the shared
      // AnalyticsLogger.
      return new SendMemeViewModelFactory(getContext(), analyticsProvider.get());
    }
  }

  private final class SettingsFragmentSubcomponentFactory
      implements SettingsFragmentSubcomponent.Factory {
    @Override
    public SettingsFragmentSubcomponent create(SettingsFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SettingsFragmentSubcomponentImpl(fragment);
    }
  }

  private final class SettingsFragmentSubcomponentImpl implements SettingsFragmentSubcomponent {
    private SettingsFragmentSubcomponentImpl(SettingsFragment fragment) {
    }

    @Override
    public void inject(SettingsFragment fragment) {
      injectSettingsFragment(fragment);
    }

    /**
     * A fragment, not a dialog, so it skips BaseDialogFragmentInjector and gets preferences and
     * the region manager through its own setters.
     */
    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingActivityInjector());
      SettingsFragmentMembers.setAnalytics(instance, analyticsProvider.get());
      SettingsFragmentMembers.setPreferences(instance, appPreferencesProvider.get());
      SettingsFragmentMembers.setRegionManager(instance, regionManagerProvider.get());
      return instance;
    }
  }

  private final class ThemeSelectionDialogSubcomponentFactory
      implements ThemeSelectionDialogSubcomponent.Factory {
    @Override
    public ThemeSelectionDialogSubcomponent create(ThemeSelectionDialog dialog) {
      Preconditions.checkNotNull(dialog);
      return new ThemeSelectionDialogSubcomponentImpl(dialog);
    }
  }

  private final class ThemeSelectionDialogSubcomponentImpl implements ThemeSelectionDialogSubcomponent {
    private ThemeSelectionDialogSubcomponentImpl(ThemeSelectionDialog dialog) {
    }

    @Override
    public void inject(ThemeSelectionDialog dialog) {
      injectThemeSelectionDialog(dialog);
    }

    /**
     * Same shape as the other settings dialogs: base dialog preferences, then the shared
     * analytics.
     */
    private ThemeSelectionDialog injectThemeSelectionDialog(ThemeSelectionDialog instance) {
      dagger.android.support.DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingActivityInjector());
      BaseDialogFragmentInjector.injectPreferences(instance, appPreferencesProvider.get());
      ThemeSelectionDialogMembers.setAnalytics(instance, analyticsProvider.get());
      return instance;
    }
  }

  /**
   * Reached through settingsSubcomponentFactoryProvider, which fragmentInjectorMap registers under
   * FeedOrientationDialog.
   */
  private final class FeedOrientationDialogSubcomponentFactory
      implements FeedOrientationDialogSubcomponent.Factory {
    @Override
    public FeedOrientationDialogSubcomponent create(FeedOrientationDialog dialog) {
      Preconditions.checkNotNull(dialog);
      return new FeedOrientationDialogSubcomponentImpl(dialog);
    }
  }

  private final class FeedOrientationDialogSubcomponentImpl implements FeedOrientationDialogSubcomponent {
    private FeedOrientationDialogSubcomponentImpl(FeedOrientationDialog dialog) {
    }

    @Override
    public void inject(FeedOrientationDialog dialog) {
      injectFeedOrientationDialog(dialog);
    }

    /**
     * Sets the dispatching injector, the base dialog preferences and the shared analytics; no view
     * model factory.
     */
    private FeedOrientationDialog injectFeedOrientationDialog(FeedOrientationDialog instance) {
      dagger.android.support.DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingActivityInjector());
      BaseDialogFragmentInjector.injectPreferences(instance, appPreferencesProvider.get());
      FeedOrientationDialogMembers.setAnalytics(instance, analyticsProvider.get());
      return instance;
    }
  }

  /**
   * Reached through settingsActivitySubcomponentFactoryProvider, which fragmentInjectorMap
   * registers under ClearMemoryDialog.
   */
  private final class ClearMemoryDialogSubcomponentFactory
      implements ClearMemoryDialogSubcomponent.Factory {
    @Override
    public ClearMemoryDialogSubcomponent create(ClearMemoryDialog dialog) {
      Preconditions.checkNotNull(dialog);
      return new ClearMemoryDialogSubcomponentImpl(dialog);
    }
  }

  private final class ClearMemoryDialogSubcomponentImpl implements ClearMemoryDialogSubcomponent {
    private ClearMemoryDialogSubcomponentImpl(ClearMemoryDialog dialog) {
    }

    @Override
    public void inject(ClearMemoryDialog dialog) {
      injectClearMemoryDialog(dialog);
    }

    /**
     * Sets the dispatching injector, the base dialog preferences and the shared analytics, like
     * the other settings dialogs.
     */
    private ClearMemoryDialog injectClearMemoryDialog(ClearMemoryDialog instance) {
      dagger.android.support.DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingActivityInjector());
      BaseDialogFragmentInjector.injectPreferences(instance, appPreferencesProvider.get());
      ClearMemoryDialogMembers.setAnalytics(instance, analyticsProvider.get());
      return instance;
    }
  }

  private final class SendFeedbackDialogFragmentSubcomponentFactory
      implements SendFeedbackDialogFragmentSubcomponent.Factory {
    @Override
    public SendFeedbackDialogFragmentSubcomponent create(SendFeedbackDialogFragment dialog) {
      Preconditions.checkNotNull(dialog);
      return new SendFeedbackDialogFragmentSubcomponentImpl(dialog);
    }
  }

  /**
   * The only dialog with a view model map; it carries the same two entries as the feed and gallery
   * fragments, so it can be handed TalveLorViewModel as well as SendFeedbackViewModel.
   */
  private final class SendFeedbackDialogFragmentSubcomponentImpl implements SendFeedbackDialogFragmentSubcomponent {
    private Provider<TalveLorViewModel> talveLorViewModelProvider;
    private Provider<SendFeedbackViewModel> sendFeedbackViewModelProvider;

    private SendFeedbackDialogFragmentSubcomponentImpl(SendFeedbackDialogFragment dialog) {
      // Runs before inject so viewModelMap finds both provider fields set.
      initialize(dialog);
    }

    private void initialize(final SendFeedbackDialogFragment dialog) {
      this.talveLorViewModelProvider =
          FeedViewModelFactory.create(
                  appPreferencesProvider,
                  memesRepositoryProvider,
                  analyticsProvider,
                  connectivityLiveDataProvider,
                  regionManagerProvider);
      this.sendFeedbackViewModelProvider =
              SendFeedbackViewModelFactory.create(
                      memesRepositoryProvider, analyticsProvider, abTestManagerProvider);
    }

    @Override
    public void inject(SendFeedbackDialogFragment dialog) {
      injectSendFeedbackDialogFragment(dialog);
    }

    /**
     * Base dialog preferences first, then a view model factory built fresh for this injection.
     */
    private SendFeedbackDialogFragment injectSendFeedbackDialogFragment(SendFeedbackDialogFragment instance) {
      dagger.android.support.DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingActivityInjector());
      BaseDialogFragmentInjector.injectPreferences(instance, appPreferencesProvider.get());
      SendFeedbackDialogFragmentInjector.injectViewModelFactory(instance, viewModelProviderFactory());
      return instance;
    }

    @SuppressWarnings("unchecked")
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelMap() {
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(2)
          .put(TalveLorViewModel.class, (Provider) talveLorViewModelProvider)
          .put(SendFeedbackViewModel.class, (Provider) sendFeedbackViewModelProvider)
          .build();
    }

    private ViewModelProviderFactory viewModelProviderFactory() {
      return new ViewModelProviderFactory(viewModelMap());
    }
  }

  /**
   * Only AppComponentBuilder calls this, after its null check, so application is non-null here.
   * app is assigned first so that everything built on it sees the same object; initialize then
   * wires every provider field.
   */
  private AppComponentImpl(DatabaseModule databaseModuleParam, final KekApp application) {
    this.app = application;
    initialize(databaseModuleParam, application);
  }
}
