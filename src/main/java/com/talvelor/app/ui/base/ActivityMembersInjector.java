package com.talvelor.app.ui.base;

import dagger.android.DispatchingAndroidInjector;

import com.talvelor.app.data.auth.AppPreferences;

/**
 * ThemedActivity is used without an import, so its injector and prefs fields must stay visible to
 * this package.
 */
public final class ActivityMembersInjector
{
  public static void injectDispatchingInjector(final ThemedActivity _Inj, final DispatchingAndroidInjector<Object> injector) {
    _Inj.androidInjector = injector;
  }
  
  public static void injectPreferences(final ThemedActivity _Inj, final AppPreferences prefs) {
    _Inj.prefs = prefs;
  }
}
