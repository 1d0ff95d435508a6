/*
 * Static setters that write an analytics logger and a view-model factory straight into a
 * GalleryFeedFragment's fields, replacing any earlier value without a null check.
 */
package com.talvelor.app.ui.gallery;

import androidx.lifecycle.ViewModelProvider;

import com.talvelor.app.analytics.AnalyticsLogger;

public final class GalleryFeedFragmentMembers {
    public static void setAnalytics(GalleryFeedFragment instance, AnalyticsLogger analytics) {
        instance.analytics = analytics;
    }

    public static void setViewModelFactory(GalleryFeedFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
