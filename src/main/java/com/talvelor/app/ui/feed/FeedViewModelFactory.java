/*
 * Dagger factory that builds TalveLorViewModel from five providers: AppPreferences,
 * MemesRepository, AnalyticsLogger, ConnectivityLiveData and RegionManager. The constructor and
 * create only store the providers, so nothing is resolved until get. get reads every provider and
 * passes the results to newInstance. newInstance is the one place in this class that calls the
 * view-model constructor, and it can also be used without providers.
 */
package com.talvelor.app.ui.feed;

import com.talvelor.app.analytics.AnalyticsLogger;
import com.talvelor.app.data.ConnectivityLiveData;
import com.talvelor.app.data.auth.AppPreferences;
import com.talvelor.app.data.auth.MemesRepository;
import com.talvelor.app.data.auth.RegionManager;

/**
 * Fields are final and set once in the constructor, so a factory always uses the providers it was
 * built with.
 */
public final class FeedViewModelFactory implements dagger.internal.Factory<TalveLorViewModel>
{
  private final javax.inject.Provider<AppPreferences> preferencesProvider;
  
  private final javax.inject.Provider<MemesRepository> repositoryProvider;
  
  private final javax.inject.Provider<AnalyticsLogger> analyticsProvider;
  
  private final javax.inject.Provider<ConnectivityLiveData> connectivityLiveDataProvider;
  
  private final javax.inject.Provider<RegionManager> regionManagerProvider;
  
  /**
   * Only stores the references. No provider is called here, so a failing provider fails later,
   * inside get.
   */
  public FeedViewModelFactory(final javax.inject.Provider<AppPreferences> preferencesProvider, final javax.inject.Provider<MemesRepository> repositoryProvider, final javax.inject.Provider<AnalyticsLogger> analyticsProvider, final javax.inject.Provider<ConnectivityLiveData> connectivityLiveDataProvider, final javax.inject.Provider<RegionManager> regionManagerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.repositoryProvider = repositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.connectivityLiveDataProvider = connectivityLiveDataProvider;
    this.regionManagerProvider = regionManagerProvider;
  }
  
  /**
   * Static counterpart of the constructor with the same argument order. It returns a new factory
   * on every call.
   */
  public static FeedViewModelFactory create(final javax.inject.Provider<AppPreferences> preferencesProvider, final javax.inject.Provider<MemesRepository> repositoryProvider, final javax.inject.Provider<AnalyticsLogger> analyticsProvider, final javax.inject.Provider<ConnectivityLiveData> connectivityLiveDataProvider, final javax.inject.Provider<RegionManager> regionManagerProvider) {
    return new FeedViewModelFactory(preferencesProvider, repositoryProvider, analyticsProvider, connectivityLiveDataProvider, regionManagerProvider);
  }
  
  /**
   * Builds the view model directly from ready instances, in the same order as the
   * TalveLorViewModel constructor.
   */
  public static TalveLorViewModel newInstance(final AppPreferences preferences, final MemesRepository repository, final AnalyticsLogger analytics, final ConnectivityLiveData connectivityLiveData, final RegionManager regionManager) {
    return new TalveLorViewModel(preferences, repository, analytics, connectivityLiveData, regionManager);
  }
  
  @Override
  public TalveLorViewModel get() {
    // Each call reads all five providers in argument order and builds a new TalveLorViewModel, so
    // no instance is reused. All five types differ, so misordered arguments fail to compile.
    return newInstance(this.preferencesProvider.get(), this.repositoryProvider.get(), this.analyticsProvider.get(), this.connectivityLiveDataProvider.get(), this.regionManagerProvider.get());
  }
}
