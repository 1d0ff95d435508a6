/*
 * Dagger Android injector for SettingsFragment, created through the nested Factory.
 */
package com.talvelor.app.di;

import com.talvelor.app.ui.settings.SettingsFragment;

import dagger.android.AndroidInjector;

public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {

    interface Factory extends AndroidInjector.Factory<SettingsFragment> {
    }
}
