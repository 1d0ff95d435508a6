package com.talvelor.app.ui.sendmeme;

import com.talvelor.app.analytics.AnalyticsLogger;
import com.talvelor.app.data.auth.AppPreferences;

/**
 * Static injectors for SendMemeFragment. Each writes one field directly, so analytics, prefs and
 * viewModelFactory must be package-visible.
 */
public final class SendMemeFragmentMembers {
    public static void setAppPreferences(SendMemeFragment instance, AnalyticsLogger appPreferences) {
        instance.analytics = appPreferences;
    }

    public static void setMemeRepository(SendMemeFragment instance, AppPreferences memeRepository) {
        instance.prefs = memeRepository;
    }

    public static void setViewModel(SendMemeFragment instance, SendMemeViewModelFactory viewModel) {
        instance.viewModelFactory = viewModel;
    }
}
