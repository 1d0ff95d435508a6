/*
 * Dagger Android injector for FeedHorizontalFragment; its nested Factory creates the injector for
 * a given fragment.
 */
package com.talvelor.app.di;

import com.talvelor.app.ui.feed.horizontal.FeedHorizontalFragment;

import dagger.android.AndroidInjector;

public interface FeedHorizontalFragmentSubcomponent extends AndroidInjector<FeedHorizontalFragment> {

    interface Factory extends AndroidInjector.Factory<FeedHorizontalFragment> {
    }
}
