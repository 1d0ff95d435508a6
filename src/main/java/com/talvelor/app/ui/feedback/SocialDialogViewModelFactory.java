package com.talvelor.app.ui.feedback;

import com.talvelor.app.abtest.AbTestManager;
import com.talvelor.app.analytics.AnalyticsLogger;
import com.talvelor.app.data.auth.MemesRepository;

public final class SocialDialogViewModelFactory implements dagger.internal.Factory<SendFeedbackViewModel>
{
  private final javax.inject.Provider<MemesRepository> dataRepositoryProvider;
  
  private final javax.inject.Provider<AnalyticsLogger> analyticsProvider;
  
  /**
   * Named preferencesProvider but typed AbTestManager; it supplies the third constructor argument.
   */
  private final javax.inject.Provider<AbTestManager> preferencesProvider;
  
  public SocialDialogViewModelFactory(final javax.inject.Provider<MemesRepository> dataRepositoryProvider, final javax.inject.Provider<AnalyticsLogger> analyticsProvider, final javax.inject.Provider<AbTestManager> preferencesProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.preferencesProvider = preferencesProvider;
  }
  
  public static SocialDialogViewModelFactory create(final javax.inject.Provider<MemesRepository> dataRepositoryProvider, final javax.inject.Provider<AnalyticsLogger> analyticsProvider, final javax.inject.Provider<AbTestManager> preferencesProvider) {
    return new SocialDialogViewModelFactory(dataRepositoryProvider, analyticsProvider, preferencesProvider);
  }
  
  public static SendFeedbackViewModel newInstance(final MemesRepository dataRepository, final AnalyticsLogger analytics, final AbTestManager preferences) {
    return new SendFeedbackViewModel(dataRepository, analytics, preferences);
  }
  
  @Override
  public SendFeedbackViewModel get() {
    // Each call reads all three providers and builds a new SendFeedbackViewModel, so nothing is
    // cached. The three types differ, so swapped arguments fail to compile.
    return newInstance(this.dataRepositoryProvider.get(), this.analyticsProvider.get(), this.preferencesProvider.get());
  }
}
