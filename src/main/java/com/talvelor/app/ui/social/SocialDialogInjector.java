/*
 * Stores the given AnalyticsLogger in the dialog's analytics field and replaces any earlier value.
 */
package com.talvelor.app.ui.social;

import com.talvelor.app.analytics.AnalyticsLogger;

public final class SocialDialogInjector
{
  public static void injectAnalytics(final SocialDialogFragment dialog, final AnalyticsLogger analytics) {
    dialog.analytics = analytics;
  }
}
