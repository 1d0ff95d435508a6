package com.talvelor.app.ui;

import com.talvelor.app.abtest.AbTestManager;
import com.talvelor.app.analytics.AnalyticsLogger;

/**
 * Writes injected values straight into TalveLorActivity fields; a null argument is stored as given.
 */
public final class TalveLorActivityInjector
{
  public static void injectAbTestManager(final TalveLorActivity activity, final AbTestManager abTestManager) {
    activity.abTestManager = abTestManager;
  }
  
  public static void injectAnalytics(final TalveLorActivity activity, final AnalyticsLogger analytics) {
    activity.analytics = analytics;
  }
}
