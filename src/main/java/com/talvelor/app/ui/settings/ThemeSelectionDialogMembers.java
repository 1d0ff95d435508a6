/*
 * Static setter that writes an analytics logger straight into a ThemeSelectionDialog's analytics
 * field.
 */
package com.talvelor.app.ui.settings;

import com.talvelor.app.analytics.AnalyticsLogger;

public final class ThemeSelectionDialogMembers {
    public static void setAnalytics(ThemeSelectionDialog instance, AnalyticsLogger analytics) {
        instance.analytics = analytics;
    }
}
