package com.talvelor.app.di;

import com.talvelor.app.api.TalveLorService;
import com.talvelor.app.abtest.AbTestManager;
import com.talvelor.app.data.auth.RegionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Despite the class name, provides TalveLorService, built from RegionManager and AbTestManager.
 */
public final class PreferencesFactory implements Factory<TalveLorService> {
    private final Provider<RegionManager> dataSourceProvider;
    private final Provider<AbTestManager> localStoreProvider;

    public PreferencesFactory(Provider<RegionManager> dataSourceProvider,
                              Provider<AbTestManager> localStoreProvider) {

        this.dataSourceProvider = dataSourceProvider;
        this.localStoreProvider = localStoreProvider;
    }

    public static PreferencesFactory create(Provider<RegionManager> dataSourceProvider,
                                            Provider<AbTestManager> localStoreProvider) {
        return new PreferencesFactory(dataSourceProvider, localStoreProvider);
    }

    /**
     * A null service throws here. The AuthManager and MemesRepository factories take this service
     * as input, so a failure surfaces there too.
     */
    public static TalveLorService providePreferences(RegionManager dataSource, AbTestManager localDataStore) {
        TalveLorService instance = AppModule.provideTalveLorService(dataSource, localDataStore);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public TalveLorService get() {
        return providePreferences(dataSourceProvider.get(),
                localStoreProvider.get());
    }
}
