/*
 * Dagger Android injector for SendMemeFragment, created through the nested Factory.
 */
package com.talvelor.app.di;

import com.talvelor.app.ui.sendmeme.SendMemeFragment;

import dagger.android.AndroidInjector;

public interface SendMemeFragmentSubcomponent extends AndroidInjector<SendMemeFragment> {

    interface Factory extends AndroidInjector.Factory<SendMemeFragment> {
    }
}
