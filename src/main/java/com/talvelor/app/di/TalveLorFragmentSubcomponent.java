package com.talvelor.app.di;

import com.talvelor.app.ui.feed.TalveLorFragment;

import dagger.android.AndroidInjector;

/**
 * Injector for TalveLorFragment; its Builder creates one per fragment instance.
 */
public interface TalveLorFragmentSubcomponent extends AndroidInjector<TalveLorFragment> {

    interface Factory extends AndroidInjector.Factory<TalveLorFragment> {
    }
}
