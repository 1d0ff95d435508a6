/*
 * Dagger Android injector for FeedOrientationDialog, created per dialog object through the nested
 * Factory.
 */
package com.talvelor.app.di;

import com.talvelor.app.ui.settings.FeedOrientationDialog;

import dagger.android.AndroidInjector;

public interface FeedOrientationDialogSubcomponent extends AndroidInjector<FeedOrientationDialog> {

    interface Factory extends AndroidInjector.Factory<FeedOrientationDialog> {
    }

}
