/*
 * Writes the given AppPreferences into the fragment's prefs field and replaces any earlier value.
 */
package com.talvelor.app.ui.feed;

import com.talvelor.app.data.auth.AppPreferences;

public final class FeedContainerFragmentInjector
{
  public static void injectPreferences(final FeedContainerFragment fragment, final AppPreferences preferences) {
    fragment.prefs = preferences;
  }
}
