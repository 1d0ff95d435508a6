/*
 * Static setters that write an AnalyticsLogger and an AppPreferences straight into the receiver's
 * fields. The fields must be visible from this package, and each call replaces the previous value.
 */
package com.talvelor.app.ui.feed;

import com.talvelor.app.analytics.AnalyticsLogger;
import com.talvelor.app.data.auth.AppPreferences;

public final class ChooseBroadcastReceiverInjector
{
  public static void injectAnalytics(final ChooseBroadcastReceiver receiver, final AnalyticsLogger analytics) {
    receiver.analytics = analytics;
  }
  
  public static void injectPreferences(final ChooseBroadcastReceiver receiver, final AppPreferences preferencesManager) {
    receiver.preferencesManager = preferencesManager;
  }
}
