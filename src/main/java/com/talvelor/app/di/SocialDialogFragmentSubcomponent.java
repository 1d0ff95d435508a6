/*
 * Dagger Android injector for SocialDialogFragment, created per fragment through the nested
 * Factory.
 */
package com.talvelor.app.di;

import com.talvelor.app.ui.social.SocialDialogFragment;

import dagger.android.AndroidInjector;

public interface SocialDialogFragmentSubcomponent extends AndroidInjector<SocialDialogFragment> {

    interface Factory extends AndroidInjector.Factory<SocialDialogFragment> {
    }

}
