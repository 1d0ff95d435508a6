package com.talvelor.app.di;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvelor.app.analytics.AnalyticsLogger;
import com.talvelor.app.abtest.AbTestManager;
import com.talvelor.app.data.auth.AppPreferences;
import com.talvelor.app.data.auth.RegionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides AnalyticsLogger. Field names differ from their types: dataSource holds AppPreferences,
 * localStore holds AbTestManager and repository holds RegionManager.
 */
public final class TrackerFactory implements Factory<AnalyticsLogger> {
    private final Provider<AppPreferences> dataSourceProvider;
    private final Provider<AbTestManager> localStoreProvider;
    private final Provider<RegionManager> repositoryProvider;
    private final Provider<FirebaseAnalytics> analyticsProvider;

    public TrackerFactory(Provider<AppPreferences> dataSourceProvider, Provider<AbTestManager> localStoreProvider,
                          Provider<RegionManager> repositoryProvider, Provider<FirebaseAnalytics> analyticsProvider) {

        this.dataSourceProvider = dataSourceProvider;
        this.localStoreProvider = localStoreProvider;
        this.repositoryProvider = repositoryProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static TrackerFactory create(Provider<AppPreferences> dataSourceProvider,
                                        Provider<AbTestManager> localStoreProvider, Provider<RegionManager> repositoryProvider, Provider<FirebaseAnalytics> analyticsProvider) {
        return new TrackerFactory(dataSourceProvider, localStoreProvider, repositoryProvider, analyticsProvider);
    }

    /**
     * Argument order follows AppModule.provideAnalyticsManager: preferences, AbTestManager,
     * RegionManager, then FirebaseAnalytics. All four types differ, so a swapped argument fails to
     * compile.
     */
    public static AnalyticsLogger provideTracker(AppPreferences dataSource, AbTestManager localDataStore,
                                                 RegionManager repository, FirebaseAnalytics analytics) {
        AnalyticsLogger instance = AppModule.provideAnalyticsManager(dataSource, localDataStore, repository, analytics);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public AnalyticsLogger get() {
        // All four providers are queried on every get(). Unscoped providers therefore hand each
        // logger its own dependencies.
        return provideTracker(dataSourceProvider.get(), localStoreProvider.get(),
                repositoryProvider.get(), analyticsProvider.get());
    }
}
