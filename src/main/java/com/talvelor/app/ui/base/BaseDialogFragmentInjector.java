/*
 * Stores the given AppPreferences in the dialog's prefs field and replaces any earlier value.
 */
package com.talvelor.app.ui.base;

import com.talvelor.app.data.auth.AppPreferences;

public final class BaseDialogFragmentInjector
{
  public static void injectPreferences(final BaseDialogFragment dialog, final AppPreferences prefs) {
    dialog.prefs = prefs;
  }
}
