/*
 * Assembles RemoteConfigManager from three providers, FirebaseRemoteConfig, AnalyticsLogger and
 * RegionManager, which are read in get() and passed to AppModule.provideRemoteConfigManager; the
 * static method null-checks the result. Nothing is resolved at construction, and every get() reads
 * all three providers again and calls the module once.
 */
package com.talvelor.app.di;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.talvelor.app.analytics.AnalyticsLogger;
import com.talvelor.app.data.auth.RegionManager;
import com.talvelor.app.data.auth.RemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * RemoteConfigManager combines a FirebaseRemoteConfig, an AnalyticsLogger and a RegionManager. The FirebaseRemoteConfig type is the
 * one RemoteConfigFactory provides without inputs.
 */
public final class RemoteConfigManagerFactory implements Factory<RemoteConfigManager> {
    private final Provider<FirebaseRemoteConfig> remoteConfigProvider;
    /**
     * An AnalyticsLogger also goes into AuthManager and MemesRepository; all three consumers get
     * one logger only when this provider hands back the same object each time.
     */
    private final Provider<AnalyticsLogger> analyticsProvider;
    /**
     * RegionManager is read last; with uncached providers each read also rebuilds its
     * AppPreferences and reads Context again.
     */
    private final Provider<RegionManager> regionManagerProvider;

    public RemoteConfigManagerFactory(Provider<FirebaseRemoteConfig> remoteConfigProvider,
                                   Provider<AnalyticsLogger> analyticsProvider,
                                   Provider<RegionManager> regionManagerProvider) {

        this.remoteConfigProvider = remoteConfigProvider;
        this.analyticsProvider = analyticsProvider;
        this.regionManagerProvider = regionManagerProvider;
    }

    public static RemoteConfigManagerFactory create(Provider<FirebaseRemoteConfig> remoteConfigProvider,
                                                 Provider<AnalyticsLogger> analyticsProvider,
                                                 Provider<RegionManager> regionManagerProvider) {
        // Gives a separate factory on each call; it keeps no instance of its own between calls.
        return new RemoteConfigManagerFactory(remoteConfigProvider, analyticsProvider, regionManagerProvider);
    }

    /**
     * Order follows AppModule.provideRemoteConfigManager. The three types differ, so swapping
     * arguments fails to compile. A null result throws NullPointerException.
     */
    public static RemoteConfigManager provideRemoteConfigManager(FirebaseRemoteConfig remoteConfig, AnalyticsLogger analytics,
                                                                  RegionManager regionManager) {
        RemoteConfigManager instance = AppModule.provideRemoteConfigManager(remoteConfig, analytics, regionManager);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public RemoteConfigManager get() {
        // If the remote-config provider throws, neither the logger nor the RegionManager provider
        // is called, since arguments are evaluated left to right.
        return provideRemoteConfigManager(remoteConfigProvider.get(), analyticsProvider.get(), regionManagerProvider.get());
    }
}
