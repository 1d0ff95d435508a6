/*
 * Supplies TalveLorService by reading a RegionManager and an AbTestManager from their providers
 * and passing them to AppModule.provideTalveLorService; the static method adds the null check and
 * get() feeds it fresh provider results. The factory keeps no instance, so AuthManager and
 * MemesRepository share one service only if something upstream caches it.
 */
package com.talvelor.app.di;

import com.talvelor.app.api.TalveLorService;
import com.talvelor.app.abtest.AbTestManager;
import com.talvelor.app.data.auth.RegionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides TalveLorService, built from RegionManager and AbTestManager.
 */
public final class TalveLorServiceFactory implements Factory<TalveLorService> {
    private final Provider<RegionManager> regionManagerProvider;
    /**
     * AbTestManager also feeds AppPreferences, which RegionManager needs, so one service request
     * can read AbTestManager twice when nothing caches.
     */
    private final Provider<AbTestManager> abTestManagerProvider;

    public TalveLorServiceFactory(Provider<RegionManager> regionManagerProvider,
                              Provider<AbTestManager> abTestManagerProvider) {

        this.regionManagerProvider = regionManagerProvider;
        this.abTestManagerProvider = abTestManagerProvider;
    }

    public static TalveLorServiceFactory create(Provider<RegionManager> regionManagerProvider,
                                            Provider<AbTestManager> abTestManagerProvider) {
        return new TalveLorServiceFactory(regionManagerProvider, abTestManagerProvider);
    }

    /**
     * A null service throws here. The AuthManager and MemesRepository factories take this service
     * as input, so a failure surfaces there too.
     */
    public static TalveLorService provideTalveLorService(RegionManager regionManager, AbTestManager abTestManager) {
        TalveLorService instance = AppModule.provideTalveLorService(regionManager, abTestManager);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public TalveLorService get() {
        // RegionManager resolves before AbTestManager; a throw from it leaves the AbTestManager
        // provider unread.
        return provideTalveLorService(regionManagerProvider.get(),
                abTestManagerProvider.get());
    }
}
