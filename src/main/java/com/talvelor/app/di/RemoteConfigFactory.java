/*
 * Supplies FirebaseRemoteConfig through AppModule.INSTANCE.provideFirebaseRemoteConfig. That call
 * takes no inputs, so the factory holds no state and create() always returns the single instance
 * kept in InstanceHolder.
 */
package com.talvelor.app.di;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteConfigFactory implements Factory<FirebaseRemoteConfig> {

    private static final class InstanceHolder {
        private static final RemoteConfigFactory INSTANCE = new RemoteConfigFactory();
    }

    public static RemoteConfigFactory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A null from the module throws rather than injecting a null FirebaseRemoteConfig.
     */
    public static FirebaseRemoteConfig provideRemoteConfig() {
        FirebaseRemoteConfig instance =  AppModule.INSTANCE.provideFirebaseRemoteConfig();
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public FirebaseRemoteConfig get() {
        // Delegates to the static method, so get() and direct callers share one null check.
        return provideRemoteConfig();
    }
}
