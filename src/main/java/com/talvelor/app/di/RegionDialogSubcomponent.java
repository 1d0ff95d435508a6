/*
 * Dagger Android injector for RegionDialog, created through the nested Factory.
 */
package com.talvelor.app.di;

import com.talvelor.app.ui.settings.RegionDialog;

import dagger.android.AndroidInjector;

public interface RegionDialogSubcomponent extends AndroidInjector<RegionDialog> {

    interface Factory extends AndroidInjector.Factory<RegionDialog> {
    }

}
