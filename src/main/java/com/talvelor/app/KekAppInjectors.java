/*
 * Static setters that put injected dependencies straight into fields of a KekApp instance: the
 * Android injector, the worker factory, the preferences manager and the remote config manager.
 * Each setter only assigns its argument, checks nothing for null and needs no particular call
 * order.
 */
package com.talvelor.app;

import com.talvelor.app.data.auth.AppPreferences;
import com.talvelor.app.data.auth.RemoteConfigManager;
import com.talvelor.app.di.KekWorkerFactory;

import dagger.android.DispatchingAndroidInjector;

/**
 * Member-injection helpers that assign dependencies to the fields of {@link KekApp}.
 */
public final class KekAppInjectors {
    public static void setAndroidInjector(KekApp app, DispatchingAndroidInjector<Object> androidInjector) {
        app.androidInjector = androidInjector;
    }

    public static void setInjectingWorkerFactory(KekApp app, KekWorkerFactory injectingWorkerFactory) {
        app.injectingWorkerFactory = injectingWorkerFactory;
    }


    public static void setPreferencesManager(KekApp app, AppPreferences manager) {
        app.preferencesManager = manager;
    }

    public static void setRemoteConfigManager(KekApp app, RemoteConfigManager manager) {
        app.remoteConfigManager = manager;
    }



}
