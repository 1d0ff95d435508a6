package com.talvelor.app.ui.feed;

import com.talvelor.app.analytics.AnalyticsLogger;
import com.talvelor.app.data.ConnectivityLiveData;
import com.talvelor.app.data.auth.AppPreferences;
import com.talvelor.app.data.auth.MemesRepository;
import com.talvelor.app.data.auth.RegionManager;

public final class FeedViewModelFactory implements dagger.internal.Factory<TalveLorViewModel>
{
  private final javax.inject.Provider<AppPreferences> preferencesProvider;
  
  private final javax.inject.Provider<MemesRepository> repositoryProvider;
  
  private final javax.inject.Provider<AnalyticsLogger> analyticsProvider;
  
  private final javax.inject.Provider<ConnectivityLiveData> dataProvider;
  
  /**
   * Named adsProvider but supplies the RegionManager, the fifth constructor argument.
   */
  private final javax.inject.Provider<RegionManager> adsProvider;
  
  public FeedViewModelFactory(final javax.inject.Provider<AppPreferences> preferencesProvider, final javax.inject.Provider<MemesRepository> repositoryProvider, final javax.inject.Provider<AnalyticsLogger> analyticsProvider, final javax.inject.Provider<ConnectivityLiveData> dataProvider, final javax.inject.Provider<RegionManager> adsProvider) {
    this.preferencesProvider = preferencesProvider;
    this.repositoryProvider = repositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.dataProvider = dataProvider;
    this.adsProvider = adsProvider;
  }
  
  public static FeedViewModelFactory create(final javax.inject.Provider<AppPreferences> preferencesProvider, final javax.inject.Provider<MemesRepository> repositoryProvider, final javax.inject.Provider<AnalyticsLogger> analyticsProvider, final javax.inject.Provider<ConnectivityLiveData> dataProvider, final javax.inject.Provider<RegionManager> adsProvider) {
    return new FeedViewModelFactory(preferencesProvider, repositoryProvider, analyticsProvider, dataProvider, adsProvider);
  }
  
  public static TalveLorViewModel newInstance(final AppPreferences preferences, final MemesRepository repository, final AnalyticsLogger analytics, final ConnectivityLiveData data, final RegionManager ads) {
    return new TalveLorViewModel(preferences, repository, analytics, data, ads);
  }
  
  @Override
  public TalveLorViewModel get() {
    // Each call reads all five providers in argument order and builds a new TalveLorViewModel, so
    // no instance is reused. All five types differ, so misordered arguments fail to compile.
    return newInstance(this.preferencesProvider.get(), this.repositoryProvider.get(), this.analyticsProvider.get(), this.dataProvider.get(), this.adsProvider.get());
  }
}
