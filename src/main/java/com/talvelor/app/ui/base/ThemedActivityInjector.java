/*
 * Assigns injected values directly to ThemedActivity's fields, one static setter per field,
 * storing each argument as given, null included.
 */
package com.talvelor.app.ui.base;

import dagger.android.DispatchingAndroidInjector;

import com.talvelor.app.data.auth.AppPreferences;

public final class ThemedActivityInjector
{
  /**
   * Overwrites any injector already set.
   */
  public static void injectDispatchingInjector(final ThemedActivity activity, final DispatchingAndroidInjector<Object> injector) {
    activity.androidInjector = injector;
  }
  
  public static void injectPreferences(final ThemedActivity activity, final AppPreferences prefs) {
    activity.prefs = prefs;
  }
}
