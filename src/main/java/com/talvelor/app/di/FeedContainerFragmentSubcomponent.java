/*
 * Dagger Android injector for FeedContainerFragment, created per fragment through the nested
 * Factory.
 */
package com.talvelor.app.di;

import com.talvelor.app.ui.feed.FeedContainerFragment;

import dagger.android.AndroidInjector;

public interface FeedContainerFragmentSubcomponent extends AndroidInjector<FeedContainerFragment> {

    interface Factory extends AndroidInjector.Factory<FeedContainerFragment> {
    }
}
