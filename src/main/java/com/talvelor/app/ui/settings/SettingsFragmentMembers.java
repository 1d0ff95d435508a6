package com.talvelor.app.ui.settings;

import com.talvelor.app.analytics.AnalyticsLogger;
import com.talvelor.app.data.auth.AppPreferences;
import com.talvelor.app.data.auth.RegionManager;

/**
 * Static injectors for SettingsFragment. They write analytics, preferences and regionManager
 * directly, so those fields must be package-visible.
 */
public final class SettingsFragmentMembers {
  public static void setAppPreferences(SettingsFragment instance, AnalyticsLogger appPreferences) {
    instance.analytics = appPreferences;
  }

  public static void setMemeRepository(SettingsFragment instance, AppPreferences memeRepository) {
    instance.preferences = memeRepository;
  }

  public static void setSettingsRepository(SettingsFragment instance,
      RegionManager settingsRepository) {
    instance.regionManager = settingsRepository;
  }
}
