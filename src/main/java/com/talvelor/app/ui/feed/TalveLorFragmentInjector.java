package com.talvelor.app.ui.feed;

import androidx.lifecycle.ViewModelProvider;

import com.talvelor.app.abtest.AbTestManager;
import com.talvelor.app.analytics.AnalyticsLogger;
import com.talvelor.app.data.auth.AppPreferences;
import com.talvelor.app.data.auth.RemoteConfigManager;
import com.talvelor.app.ui.social.SocialDialogController;

public final class TalveLorFragmentInjector
{
  /**
   * Method names differ from their target fields: the AbTestManager goes to eventLogger, and
   * AppPreferences goes to memeDataSource.
   */
  public static void injectAbTestManager(final TalveLorFragment _Inj, final AbTestManager abTestManager) {
    _Inj.eventLogger = abTestManager;
  }
  
  public static void injectAnalytics(final TalveLorFragment _Inj, final AnalyticsLogger analytics) {
    _Inj.analytics = analytics;
  }
  
  public static void injectPreferences(final TalveLorFragment _Inj, final AppPreferences preferences) {
    _Inj.memeDataSource = preferences;
  }
  
  /**
   * Takes a RemoteConfigManager despite the method name, and fills remoteConfigManager.
   */
  public static void injectRepository(final TalveLorFragment _Inj, final RemoteConfigManager remoteConfigManager) {
    _Inj.remoteConfigManager = remoteConfigManager;
  }
  
  public static void injectSocialDialog(final TalveLorFragment _Inj, final SocialDialogController socialDialogController) {
    _Inj.socialDialogController = socialDialogController;
  }
  
  public static void injectViewModelFactory(final TalveLorFragment _Inj, final ViewModelProvider.Factory viewModelFactory) {
    _Inj.viewModelFactory = viewModelFactory;
  }
}
