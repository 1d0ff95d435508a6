package com.talvelor.app.di;

import android.content.Context;

import com.talvelor.app.abtest.AbTestManager;
import com.talvelor.app.data.auth.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * AppPreferences depends only on Context and AbTestManager. The RegionManager, AnalyticsLogger,
 * AuthManager and MemesRepository factories all take it as input, so a dependency from here back
 * on any of them would form a cycle.
 */
public final class LocalDataSourceFactory implements Factory<AppPreferences> {
    private final Provider<Context> contextProvider;
    private final Provider<AbTestManager> localStoreProvider;

    public LocalDataSourceFactory(Provider<Context> contextProvider, Provider<AbTestManager> localStoreProvider) {

        this.contextProvider = contextProvider;
        this.localStoreProvider = localStoreProvider;
    }

    public static LocalDataSourceFactory create(Provider<Context> contextProvider,
                                                Provider<AbTestManager> localStoreProvider) {
        return new LocalDataSourceFactory(contextProvider, localStoreProvider);
    }

    /**
     * A null result from AppModule.providePreferencesManager throws NullPointerException.
     */
    public static AppPreferences provideLocalDataSource(Context context, AbTestManager localDataStore) {
        AppPreferences instance =  AppModule.providePreferencesManager(context, localDataStore);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public AppPreferences get() {
        return provideLocalDataSource(contextProvider.get(), localStoreProvider.get());
    }

}
