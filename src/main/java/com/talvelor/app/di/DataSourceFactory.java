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
public final class DataSourceFactory implements Factory<RegionManager> {
    private final Provider<Context> contextProvider;
    private final Provider<AppPreferences> localDataSourceProvider;

    public DataSourceFactory(Provider<Context> contextProvider,
                             Provider<AppPreferences> localDataSourceProvider) {

        this.contextProvider = contextProvider;
        this.localDataSourceProvider = localDataSourceProvider;
    }

    public static DataSourceFactory create(Provider<Context> contextProvider,
                                           Provider<AppPreferences> localDataSourceProvider) {
        return new DataSourceFactory(contextProvider, localDataSourceProvider);
    }

    /**
     * A null from AppModule.provideRegionManager throws NullPointerException here.
     */
    public static RegionManager provideDataSource(Context context, AppPreferences localDataSource) {
        RegionManager instance =  AppModule.provideRegionManager(context, localDataSource);
       Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public RegionManager get() {
        return provideDataSource(contextProvider.get(), localDataSourceProvider.get());
    }
}
