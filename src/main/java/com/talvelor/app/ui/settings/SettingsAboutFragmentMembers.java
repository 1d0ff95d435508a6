package com.talvelor.app.ui.settings;

import com.talvelor.app.analytics.AnalyticsLogger;

public final class SettingsAboutFragmentMembers {
    /**
     * Assigns the dialog's analytics field directly, so the field must be package-visible.
     */
    public static void setAppPreferences(FeedOrientationDialog instance, AnalyticsLogger appPreferences) {
        instance.analytics = appPreferences;
    }
}
