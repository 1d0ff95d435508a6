/*
 * Provides static entry points, each of which writes one dependency straight into a field of
 * FeedHorizontalFragment. There is no check, so a null argument is stored as it is. The fields
 * keep their previous values until these methods run, so the methods must run before the fragment
 * reads the fields. Calling one of them twice replaces the earlier value.
 */
package com.talvelor.app.ui.feed.horizontal;

import androidx.lifecycle.ViewModelProvider;

import com.talvelor.app.abtest.AbTestManager;
import com.talvelor.app.analytics.AnalyticsLogger;
import com.talvelor.app.data.auth.RemoteConfigManager;
import com.talvelor.app.ui.social.SocialDialogController;

/**
 * Field setters for FeedHorizontalFragment.
 */
public final class FeedHorizontalFragmentInjector {

    /**
     * Writes the field directly, so the field must be visible from this package.
     */
    public static void injectAbTestManager(FeedHorizontalFragment feedHorizontalFragment, AbTestManager abTestManager) {
        feedHorizontalFragment.abTestManager = abTestManager;
    }

    public static void injectAnalytics(FeedHorizontalFragment feedHorizontalFragment, AnalyticsLogger analyticsLogger) {
        feedHorizontalFragment.analytics = analyticsLogger;
    }

    public static void injectRemoteConfigManager(FeedHorizontalFragment feedHorizontalFragment, RemoteConfigManager remoteConfigManager) {
        feedHorizontalFragment.remoteConfigManager = remoteConfigManager;
    }

    public static void injectSocialDialogController(FeedHorizontalFragment feedHorizontalFragment, SocialDialogController socialDialogController) {
        feedHorizontalFragment.socialDialogController = socialDialogController;
    }

    public static void injectViewModelFactory(FeedHorizontalFragment feedHorizontalFragment, ViewModelProvider.Factory factory) {
        feedHorizontalFragment.viewModelFactory = factory;
    }
}
