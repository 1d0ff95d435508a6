/*
 * Dagger Android injector for ThemeSelectionDialog, created per dialog object through the nested
 * Factory.
 */
package com.talvelor.app.di;

import com.talvelor.app.ui.settings.ThemeSelectionDialog;

import dagger.android.AndroidInjector;

public interface ThemeSelectionDialogSubcomponent extends AndroidInjector<ThemeSelectionDialog> {

    interface Factory extends AndroidInjector.Factory<ThemeSelectionDialog> {
    }

}
