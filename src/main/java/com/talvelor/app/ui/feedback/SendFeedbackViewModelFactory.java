/*
 * Creates SendFeedbackViewModel from a MemesRepository, an AnalyticsLogger and an AbTestManager.
 * get() reads each provider and hands the values to newInstance, which calls the view-model
 * constructor directly rather than a module method.
 */
package com.talvelor.app.ui.feedback;

import com.talvelor.app.abtest.AbTestManager;
import com.talvelor.app.analytics.AnalyticsLogger;
import com.talvelor.app.data.auth.MemesRepository;

public final class SendFeedbackViewModelFactory implements dagger.internal.Factory<SendFeedbackViewModel>
{
  /**
   * With uncached providers, each read here can rebuild the whole repository graph: service,
   * RegionManager, AuthManager and DAO.
   */
  private final javax.inject.Provider<MemesRepository> memesRepositoryProvider;
  
  private final javax.inject.Provider<AnalyticsLogger> analyticsProvider;
  
  private final javax.inject.Provider<AbTestManager> abTestManagerProvider;
  
  public SendFeedbackViewModelFactory(final javax.inject.Provider<MemesRepository> memesRepositoryProvider, final javax.inject.Provider<AnalyticsLogger> analyticsProvider, final javax.inject.Provider<AbTestManager> abTestManagerProvider) {
    this.memesRepositoryProvider = memesRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.abTestManagerProvider = abTestManagerProvider;
  }
  
  public static SendFeedbackViewModelFactory create(final javax.inject.Provider<MemesRepository> memesRepositoryProvider, final javax.inject.Provider<AnalyticsLogger> analyticsProvider, final javax.inject.Provider<AbTestManager> abTestManagerProvider) {
    return new SendFeedbackViewModelFactory(memesRepositoryProvider, analyticsProvider, abTestManagerProvider);
  }
  
  /**
   * Unlike the module-backed provide methods, this runs no null check: a constructor result is
   * never null, and null arguments are passed through as given.
   */
  public static SendFeedbackViewModel newInstance(final MemesRepository memesRepository, final AnalyticsLogger analytics, final AbTestManager abTestManager) {
    return new SendFeedbackViewModel(memesRepository, analytics, abTestManager);
  }
  
  @Override
  public SendFeedbackViewModel get() {
    // Each call reads all three providers and builds a new SendFeedbackViewModel, so nothing is
    // cached. The three types differ, so swapped arguments fail to compile.
    return newInstance(this.memesRepositoryProvider.get(), this.analyticsProvider.get(), this.abTestManagerProvider.get());
  }
}
