/*
 * Dagger Android injector for ClearMemoryDialog, created per dialog object through the nested
 * Factory.
 */
package com.talvelor.app.di;

import com.talvelor.app.ui.settings.ClearMemoryDialog;

import dagger.android.AndroidInjector;

public interface ClearMemoryDialogSubcomponent extends AndroidInjector<ClearMemoryDialog> {

    interface Factory extends AndroidInjector.Factory<ClearMemoryDialog> {
    }

}
