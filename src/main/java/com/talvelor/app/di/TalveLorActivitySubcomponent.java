package com.talvelor.app.di;

import com.talvelor.app.ui.TalveLorActivity;

import dagger.android.AndroidInjector;

/**
 * Injector for TalveLorActivity; its Builder creates one per activity instance.
 */
public interface TalveLorActivitySubcomponent extends AndroidInjector<TalveLorActivity> {

    interface Factory extends AndroidInjector.Factory<TalveLorActivity> {
    }

}
