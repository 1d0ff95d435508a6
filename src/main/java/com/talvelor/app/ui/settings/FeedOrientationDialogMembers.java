/*
 * Static setter that writes an analytics logger straight into a FeedOrientationDialog's analytics
 * field.
 */
package com.talvelor.app.ui.settings;

import com.talvelor.app.analytics.AnalyticsLogger;

public final class FeedOrientationDialogMembers {
    public static void setAnalytics(FeedOrientationDialog instance, AnalyticsLogger analytics) {
        instance.analytics = analytics;
    }
}
