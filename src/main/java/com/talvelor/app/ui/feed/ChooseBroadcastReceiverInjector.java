package com.talvelor.app.ui.feed;

import com.talvelor.app.analytics.AnalyticsLogger;
import com.talvelor.app.data.auth.AppPreferences;

public final class ChooseBroadcastReceiverInjector
{
  public static void injectAnalytics(final ChooseBroadcastReceiver _Inj, final AnalyticsLogger analytics) {
    _Inj.analytics = analytics;
  }
  
  /**
   * The AppPreferences goes into the receiver's preferencesManager field.
   */
  public static void injectPreferences(final ChooseBroadcastReceiver _Inj, final AppPreferences preferencesManager) {
    _Inj.preferencesManager = preferencesManager;
  }
}
