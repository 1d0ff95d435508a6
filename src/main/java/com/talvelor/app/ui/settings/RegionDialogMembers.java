/*
 * Writes injected values straight into two RegionDialog fields, one static setter each; arguments
 * are stored as given, null included, overwriting earlier values.
 */
package com.talvelor.app.ui.settings;

import com.talvelor.app.analytics.AnalyticsLogger;
import com.talvelor.app.data.auth.RegionManager;

public final class RegionDialogMembers {
    public static void setAnalytics(RegionDialog instance, AnalyticsLogger analytics) {
        instance.analytics = analytics;
    }

    public static void setRegionManager(RegionDialog instance, RegionManager regionManager) {
        instance.regionManager = regionManager;
    }
}
