/*
 * Builds MemesRepository for Dagger by reading seven providers (network service, RegionManager,
 * AuthManager, preferences, analytics logger, gallery DAO and Context) and passing the values to
 * AppModule.provideMemesRepository. Providers are kept from the constructor and resolved only
 * inside get(), so creating the factory builds none of them. The static provideMemesRepository
 * wraps the module call with a null check and can be called directly with ready values; get()
 * feeds it fresh provider results.
 */
package com.talvelor.app.di;

import android.content.Context;

import com.talvelor.app.analytics.AnalyticsLogger;
import com.talvelor.app.api.TalveLorService;
import com.talvelor.app.data.auth.AppPreferences;
import com.talvelor.app.data.auth.AuthManager;
import com.talvelor.app.data.auth.MemesRepository;
import com.talvelor.app.data.auth.RegionManager;
import com.talvelor.app.data.db.GalleryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides MemesRepository from seven inputs.
 */
public final class MemesRepositoryFactory implements Factory<MemesRepository> {
    /**
     * If neither this provider nor the one given to AuthManagerFactory caches, the repository and
     * its AuthManager hold different TalveLorService objects.
     */
    private final Provider<TalveLorService> serviceProvider;
    private final Provider<RegionManager> regionManagerProvider;
    private final Provider<AuthManager> authManagerProvider;
    private final Provider<AppPreferences> preferencesProvider;
    private final Provider<AnalyticsLogger> analyticsProvider;
    /**
     * When this is a GalleryDaoFactory, each read here also goes back to its database provider.
     */
    private final Provider<GalleryDao> galleryDaoProvider;
    /**
     * Context is passed straight through to AppModule; this factory keeps no reference to the
     * resolved value.
     */
    private final Provider<Context> contextProvider;

    public MemesRepositoryFactory(Provider<TalveLorService> serviceProvider,
                                 Provider<RegionManager> regionManagerProvider, Provider<AuthManager> authManagerProvider,
                                 Provider<AppPreferences> preferencesProvider, Provider<AnalyticsLogger> analyticsProvider,
                                 Provider<GalleryDao> galleryDaoProvider, Provider<Context> contextProvider) {

        this.serviceProvider = serviceProvider;
        this.regionManagerProvider = regionManagerProvider;
        this.authManagerProvider = authManagerProvider;
        this.preferencesProvider = preferencesProvider;
        this.analyticsProvider = analyticsProvider;
        this.galleryDaoProvider = galleryDaoProvider;
        this.contextProvider = contextProvider;
    }

    public static MemesRepositoryFactory create(Provider<TalveLorService> serviceProvider, Provider<RegionManager> regionManagerProvider,
                                               Provider<AuthManager> authManagerProvider, Provider<AppPreferences> preferencesProvider,
                                               Provider<AnalyticsLogger> analyticsProvider, Provider<GalleryDao> galleryDaoProvider,
                                               Provider<Context> contextProvider) {
        // Each call makes a separate factory holding its own references to the seven providers.
        return new MemesRepositoryFactory(serviceProvider, regionManagerProvider,
                authManagerProvider, preferencesProvider, analyticsProvider, galleryDaoProvider, contextProvider);
    }

    /**
     * Order follows AppModule.provideMemesRepository: service, RegionManager, AuthManager,
     * AppPreferences, logger, DAO, then Context. All seven types differ, so a swap fails to
     * compile.
     */
    public static MemesRepository provideMemesRepository(TalveLorService service, RegionManager regionManager,
                                                    AuthManager authManager, AppPreferences preferences,
                                                    AnalyticsLogger analytics, GalleryDao galleryDao, Context context) {
        MemesRepository instance = AppModule.provideMemesRepository(service, regionManager,
                authManager, preferences, analytics, galleryDao, context);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    /**
     * Arguments evaluate left to right, so authManagerProvider.get() runs before
     * preferencesProvider.get() and analyticsProvider.get(); with unscoped providers,
     * AuthManager's own preferences and logger are built before the repository's. A throw from any
     * provider stops the later ones, so a failing GalleryDao provider means contextProvider is
     * never read.
     */
    @Override
    public MemesRepository get() {
        // Every provider is resolved on each get(). AuthManager also pulls in AppPreferences and
        // AnalyticsLogger, so unscoped providers give the repository and its AuthManager separate
        // copies.
        return provideMemesRepository(serviceProvider.get(), regionManagerProvider.get(),
                authManagerProvider.get(), preferencesProvider.get(), analyticsProvider.get(),
                galleryDaoProvider.get(), contextProvider.get());
    }
}
