package com.talvelor.app.di;

import com.google.firebase.remoteconfig.g_2;
import com.talvelor.app.analytics.AnalyticsLogger;
import com.talvelor.app.data.auth.RegionManager;
import com.talvelor.app.data.auth.RemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * RemoteConfigManager combines a g_2, an AnalyticsLogger and a RegionManager. The g_2 type is the
 * one RemoteConfigFactory provides without inputs.
 */
public final class ConfigRepositoryFactory implements Factory<RemoteConfigManager> {
    private final Provider<g_2> remoteConfigProvider;
    private final Provider<AnalyticsLogger> trackerProvider;
    private final Provider<RegionManager> dataSourceProvider;

    public ConfigRepositoryFactory(Provider<g_2> remoteConfigProvider,
                                   Provider<AnalyticsLogger> trackerProvider,
                                   Provider<RegionManager> dataSourceProvider) {

        this.remoteConfigProvider = remoteConfigProvider;
        this.trackerProvider = trackerProvider;
        this.dataSourceProvider = dataSourceProvider;
    }

    public static ConfigRepositoryFactory create(Provider<g_2> remoteConfigProvider,
                                                 Provider<AnalyticsLogger> trackerProvider,
                                                 Provider<RegionManager> dataSourceProvider) {
        return new ConfigRepositoryFactory(remoteConfigProvider, trackerProvider, dataSourceProvider);
    }

    /**
     * Order follows AppModule.provideRemoteConfigManager. The three types differ, so swapping
     * arguments fails to compile. A null result throws NullPointerException.
     */
    public static RemoteConfigManager provideConfigRepository(g_2 remoteConfig, AnalyticsLogger tracker,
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
