/*
 * Static setter that writes an analytics logger straight into a ClearMemoryDialog's analytics
 * field.
 */
package com.talvelor.app.ui.settings;

import com.talvelor.app.analytics.AnalyticsLogger;

public final class ClearMemoryDialogMembers {
    public static void setAnalytics(ClearMemoryDialog instance, AnalyticsLogger analytics) {
        instance.analytics = analytics;
    }
}
