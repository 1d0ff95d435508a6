package com.talvelor.app.ui.settings;

import com.talvelor.app.analytics.AnalyticsLogger;

public final class SettingsAccountFragmentMembers {
    /**
     * Writes the dialog's analytics field directly, so that field must be package-visible.
     */
    public static void setAppPreferences(ClearMemoryDialog instance, AnalyticsLogger appPreferences) {
        instance.analytics = appPreferences;
    }
}
