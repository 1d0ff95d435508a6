/*
 * Dagger Android injector for RemoveMemeDialog, created through the nested Factory.
 */
package com.talvelor.app.di;

import com.talvelor.app.ui.gallery.RemoveMemeDialog;

import dagger.android.AndroidInjector;

public interface RemoveMemeDialogSubcomponent extends AndroidInjector<RemoveMemeDialog> {

    interface Factory extends AndroidInjector.Factory<RemoveMemeDialog> {
    }

}
