package com.talvelor.app.di;

import com.google.firebase.remoteconfig.g_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteConfigFactory implements Factory<g_2> {

    /**
     * Holds no state, so a single factory is created lazily on the first create() call through
     * class initialisation.
     */
    private static final class InstanceHolder {
        private static final RemoteConfigFactory INSTANCE = new RemoteConfigFactory();
    }

    public static RemoteConfigFactory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A null from the module throws rather than injecting a null g_2.
     */
    public static g_2 provideRemoteConfig() {
        g_2 instance =  AppModule.INSTANCE.provideFirebaseRemoteConfig();
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public g_2 get() {
        return provideRemoteConfig();
    }
}
