package com.talvelor.app.ui.settings;

import com.talvelor.app.analytics.AnalyticsLogger;
import com.talvelor.app.data.auth.RegionManager;

/**
 * Static injectors for RegionDialog. Both write fields directly, so analytics and regionManager
 * must be package-visible.
 */
public final class SettingsNotificationsFragmentMembers {
    public static void setAppPreferences(RegionDialog instance, AnalyticsLogger appPreferences) {
        instance.analytics = appPreferences;
    }

    public static void setSettingsRepository(RegionDialog instance, RegionManager settingsRepository) {
        instance.regionManager = settingsRepository;
    }
}
