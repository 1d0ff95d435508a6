package com.talvelor.app.ui;

import com.talvelor.app.abtest.AbTestManager;
import com.talvelor.app.analytics.AnalyticsLogger;

/**
 * Writes injected values straight into TalveLorActivity fields; a null argument is stored as given.
 */
public final class ActivityInjector
{
  public static void injectAbTestManager(final TalveLorActivity _Inj, final AbTestManager abTestManager) {
    _Inj.abTestManager = abTestManager;
  }
  
  public static void injectAnalytics(final TalveLorActivity _Inj, final AnalyticsLogger analytics) {
    _Inj.analytics = analytics;
  }
}
