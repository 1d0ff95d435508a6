/*
 * Static setters that assign an analytics logger and a view-model factory directly to a
 * GalleryFullScreenFragment's fields, replacing any value already there.
 */
package com.talvelor.app.ui.gallery;

import androidx.lifecycle.ViewModelProvider;

import com.talvelor.app.analytics.AnalyticsLogger;

public final class GalleryFullScreenFragmentMembers {
  public static void setAnalytics(GalleryFullScreenFragment instance,
      AnalyticsLogger analytics) {
    instance.analytics = analytics;
  }

  public static void setViewModelFactory(GalleryFullScreenFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
