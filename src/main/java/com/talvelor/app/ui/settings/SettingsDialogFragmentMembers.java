package com.talvelor.app.ui.settings;

import com.talvelor.app.analytics.AnalyticsLogger;

public final class SettingsDialogFragmentMembers {
    /**
     * Stores the logger into the dialog's analytics field, so the field must be package-visible.
     */
    public static void setAppPreferences(ThemeSelectionDialog instance, AnalyticsLogger appPreferences) {
        instance.analytics = appPreferences;
    }
}
