/*
 * A Dagger factory that builds an AnalyticsLogger by delegating to
 * AppModule.provideAnalyticsManager. The constructor and create only store the four providers;
 * nothing is resolved until get(). The static provideAnalyticsLogger can also be called directly
 * with ready dependencies, and it turns a null from the module into an error instead of returning
 * it.
 */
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
 * Provides AnalyticsLogger.
 */
public final class AnalyticsLoggerFactory implements Factory<AnalyticsLogger> {
    /**
     * Kept as providers, not values, so building the factory builds no dependency; each get()
     * resolves them anew.
     */
    private final Provider<AppPreferences> preferencesProvider;
    private final Provider<AbTestManager> abTestManagerProvider;
    private final Provider<RegionManager> regionManagerProvider;
    private final Provider<FirebaseAnalytics> analyticsProvider;

    public AnalyticsLoggerFactory(Provider<AppPreferences> preferencesProvider, Provider<AbTestManager> abTestManagerProvider,
                          Provider<RegionManager> regionManagerProvider, Provider<FirebaseAnalytics> analyticsProvider) {

        this.preferencesProvider = preferencesProvider;
        this.abTestManagerProvider = abTestManagerProvider;
        this.regionManagerProvider = regionManagerProvider;
        this.analyticsProvider = analyticsProvider;
    }

    /**
     * Equivalent to the constructor, offered as a static entry point.
     */
    public static AnalyticsLoggerFactory create(Provider<AppPreferences> preferencesProvider,
                                        Provider<AbTestManager> abTestManagerProvider, Provider<RegionManager> regionManagerProvider, Provider<FirebaseAnalytics> analyticsProvider) {
        return new AnalyticsLoggerFactory(preferencesProvider, abTestManagerProvider, regionManagerProvider, analyticsProvider);
    }

    /**
     * Argument order follows AppModule.provideAnalyticsManager: preferences, AbTestManager,
     * RegionManager, then FirebaseAnalytics. All four types differ, so a swapped argument fails to
     * compile.
     */
    public static AnalyticsLogger provideAnalyticsLogger(AppPreferences preferences, AbTestManager abTestManager,
                                                 RegionManager regionManager, FirebaseAnalytics analytics) {
        AnalyticsLogger instance = AppModule.provideAnalyticsManager(preferences, abTestManager, regionManager, analytics);
        // Dagger treats a @Provides method as non-null unless it is marked @Nullable. A null from
        // the module throws NullPointerException here with this message rather than reaching a
        // dependent.
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public AnalyticsLogger get() {
        // All four providers are queried on every get(). Unscoped providers therefore hand each
        // logger its own dependencies.
        return provideAnalyticsLogger(preferencesProvider.get(), abTestManagerProvider.get(),
                regionManagerProvider.get(), analyticsProvider.get());
    }
}
