/*
 * Static setters, each of which writes one dependency into its own TalveLorFragment field:
 * AbTestManager, analytics, preferences, RemoteConfigManager, SocialDialogController and the
 * ViewModelProvider.Factory. Because each writes a different field, they can run in any order, and
 * a repeat call replaces the earlier value.
 */
package com.talvelor.app.ui.feed;

import androidx.lifecycle.ViewModelProvider;

import com.talvelor.app.abtest.AbTestManager;
import com.talvelor.app.analytics.AnalyticsLogger;
import com.talvelor.app.data.auth.AppPreferences;
import com.talvelor.app.data.auth.RemoteConfigManager;
import com.talvelor.app.ui.social.SocialDialogController;

public final class TalveLorFragmentInjector
{
  public static void injectAbTestManager(final TalveLorFragment fragment, final AbTestManager abTestManager) {
    fragment.abTestManager = abTestManager;
  }
  
  public static void injectAnalytics(final TalveLorFragment fragment, final AnalyticsLogger analytics) {
    fragment.analytics = analytics;
  }
  
  public static void injectPreferences(final TalveLorFragment fragment, final AppPreferences preferences) {
    fragment.preferences = preferences;
  }
  
  public static void injectRemoteConfigManager(final TalveLorFragment fragment, final RemoteConfigManager remoteConfigManager) {
    fragment.remoteConfigManager = remoteConfigManager;
  }
  
  public static void injectSocialDialogController(final TalveLorFragment fragment, final SocialDialogController socialDialogController) {
    fragment.socialDialogController = socialDialogController;
  }
  
  /**
   * Only the factory is stored, and no view model is created by this call.
   */
  public static void injectViewModelFactory(final TalveLorFragment fragment, final ViewModelProvider.Factory viewModelFactory) {
    fragment.viewModelFactory = viewModelFactory;
  }
}
