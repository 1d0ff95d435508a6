/*
 * Produces RegionManager by reading Context and AppPreferences from their providers in get() and
 * passing them to AppModule.provideRegionManager, whose result the static method null-checks. The
 * preferences provider is read on every get(), so when it is an uncached AppPreferencesFactory
 * each RegionManager comes with a freshly built AppPreferences.
 */
package com.talvelor.app.di;

import android.content.Context;

import com.talvelor.app.data.auth.AppPreferences;
import com.talvelor.app.data.auth.RegionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides RegionManager from Context and AppPreferences. TalveLorService, AnalyticsLogger,
 * RemoteConfigManager and MemesRepository are built from it, so it must not depend back on them.
 */
public final class RegionManagerFactory implements Factory<RegionManager> {
    private final Provider<Context> contextProvider;
    /**
     * AppPreferences itself draws on Context and AbTestManager, so one RegionManager request can
     * resolve Context twice when neither provider caches.
     */
    private final Provider<AppPreferences> preferencesProvider;

    public RegionManagerFactory(Provider<Context> contextProvider,
                             Provider<AppPreferences> preferencesProvider) {

        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static RegionManagerFactory create(Provider<Context> contextProvider,
                                           Provider<AppPreferences> preferencesProvider) {
        return new RegionManagerFactory(contextProvider, preferencesProvider);
    }

    /**
     * A null from AppModule.provideRegionManager throws NullPointerException here.
     */
    public static RegionManager provideRegionManager(Context context, AppPreferences preferences) {
        RegionManager instance =  AppModule.provideRegionManager(context, preferences);
       Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public RegionManager get() {
        // Context is fetched before the preferences, following Java's left-to-right argument
        // order.
        return provideRegionManager(contextProvider.get(), preferencesProvider.get());
    }
}
