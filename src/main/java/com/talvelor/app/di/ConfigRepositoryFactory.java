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
public final class ConfigRepositoryFactory implements Factory<RemoteConfigManager> {
    private final Provider<FirebaseRemoteConfig> remoteConfigProvider;
    private final Provider<AnalyticsLogger> trackerProvider;
    private final Provider<RegionManager> dataSourceProvider;

    public ConfigRepositoryFactory(Provider<FirebaseRemoteConfig> remoteConfigProvider,
                                   Provider<AnalyticsLogger> trackerProvider,
                                   Provider<RegionManager> dataSourceProvider) {

        this.remoteConfigProvider = remoteConfigProvider;
        this.trackerProvider = trackerProvider;
        this.dataSourceProvider = dataSourceProvider;
    }

    public static ConfigRepositoryFactory create(Provider<FirebaseRemoteConfig> remoteConfigProvider,
                                                 Provider<AnalyticsLogger> trackerProvider,
                                                 Provider<RegionManager> dataSourceProvider) {
        return new ConfigRepositoryFactory(remoteConfigProvider, trackerProvider, dataSourceProvider);
    }

    /**
     * Order follows AppModule.provideRemoteConfigManager. The three types differ, so swapping
     * arguments fails to compile. A null result throws NullPointerException.
     */
    public static RemoteConfigManager provideConfigRepository(FirebaseRemoteConfig remoteConfig, AnalyticsLogger tracker,
                                                                  RegionManager dataSource) {
        RemoteConfigManager instance = AppModule.provideRemoteConfigManager(remoteConfig, tracker, dataSource);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public RemoteConfigManager get() {
        return provideConfigRepository(remoteConfigProvider.get(), trackerProvider.get(), dataSourceProvider.get());
    }
}
