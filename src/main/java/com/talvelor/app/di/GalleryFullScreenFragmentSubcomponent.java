/*
 * Dagger Android injector for GalleryFullScreenFragment; its nested Factory creates the injector
 * for a given fragment.
 */
package com.talvelor.app.di;

import com.talvelor.app.ui.gallery.GalleryFullScreenFragment;

import dagger.android.AndroidInjector;

public interface GalleryFullScreenFragmentSubcomponent extends AndroidInjector<GalleryFullScreenFragment> {

    interface Factory extends AndroidInjector.Factory<GalleryFullScreenFragment> {
    }
}
