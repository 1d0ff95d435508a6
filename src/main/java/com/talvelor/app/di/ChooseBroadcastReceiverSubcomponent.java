/*
 * Dagger Android injector for ChooseBroadcastReceiver; its nested Factory creates the injector for
 * a given receiver.
 */
package com.talvelor.app.di;

import com.talvelor.app.ui.feed.ChooseBroadcastReceiver;

import dagger.android.AndroidInjector;

public interface ChooseBroadcastReceiverSubcomponent extends AndroidInjector<ChooseBroadcastReceiver> {

    interface Factory extends AndroidInjector.Factory<ChooseBroadcastReceiver> {
    }
}
