/*
 * Dagger Android injector for GalleryFeedFragment, created per fragment through the nested
 * Factory.
 */
package com.talvelor.app.di;

import com.talvelor.app.ui.gallery.GalleryFeedFragment;

import dagger.android.AndroidInjector;

public interface GalleryFeedFragmentSubcomponent extends AndroidInjector<GalleryFeedFragment> {

    interface Factory extends AndroidInjector.Factory<GalleryFeedFragment> {
    }
}
