/*
 * Static setters that put an analytics logger, app preferences and a SendMemeViewModelFactory into
 * a SendMemeFragment. The preferences go into the field named prefs, and each call overwrites its
 * field with no null check.
 */
package com.talvelor.app.ui.sendmeme;

import com.talvelor.app.analytics.AnalyticsLogger;
import com.talvelor.app.data.auth.AppPreferences;

public final class SendMemeFragmentMembers {
    public static void setAnalytics(SendMemeFragment instance, AnalyticsLogger analytics) {
        instance.analytics = analytics;
    }

    public static void setPreferences(SendMemeFragment instance, AppPreferences preferences) {
        instance.prefs = preferences;
    }

    public static void setViewModelFactory(SendMemeFragment instance, SendMemeViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
