/*
 * Static setters that assign an analytics logger, app preferences and a RegionManager to a
 * SettingsFragment's fields. Each call overwrites the previous value with no null check.
 */
package com.talvelor.app.ui.settings;

import com.talvelor.app.analytics.AnalyticsLogger;
import com.talvelor.app.data.auth.AppPreferences;
import com.talvelor.app.data.auth.RegionManager;

public final class SettingsFragmentMembers {
  public static void setAnalytics(SettingsFragment instance, AnalyticsLogger analytics) {
    instance.analytics = analytics;
  }

  public static void setPreferences(SettingsFragment instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void setRegionManager(SettingsFragment instance,
      RegionManager regionManager) {
    instance.regionManager = regionManager;
  }
}
