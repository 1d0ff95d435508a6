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
 * Provides MemesRepository from seven inputs. Field names do not follow their types:
 * preferencesProvider is TalveLorService, dataSourceProvider is RegionManager, syncProvider is
 * AuthManager, and localDataSourceProvider is AppPreferences.
 */
public final class SyncRepositoryFactory implements Factory<MemesRepository> {
    private final Provider<TalveLorService> preferencesProvider;
    private final Provider<RegionManager> dataSourceProvider;
    private final Provider<AuthManager> syncProvider;
    private final Provider<AppPreferences> localDataSourceProvider;
    private final Provider<AnalyticsLogger> trackerProvider;
    private final Provider<GalleryDao> daoProvider;
    private final Provider<Context> contextProvider;

    public SyncRepositoryFactory(Provider<TalveLorService> preferencesProvider,
                                 Provider<RegionManager> dataSourceProvider, Provider<AuthManager> syncProvider,
                                 Provider<AppPreferences> localDataSourceProvider, Provider<AnalyticsLogger> trackerProvider,
                                 Provider<GalleryDao> daoProvider, Provider<Context> contextProvider) {

        this.preferencesProvider = preferencesProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.syncProvider = syncProvider;
        this.localDataSourceProvider = localDataSourceProvider;
        this.trackerProvider = trackerProvider;
        this.daoProvider = daoProvider;
        this.contextProvider = contextProvider;
    }

    public static SyncRepositoryFactory create(Provider<TalveLorService> preferencesProvider, Provider<RegionManager> dataSourceProvider,
                                               Provider<AuthManager> syncProvider, Provider<AppPreferences> localDataSourceProvider,
                                               Provider<AnalyticsLogger> trackerProvider, Provider<GalleryDao> daoProvider,
                                               Provider<Context> contextProvider) {
        return new SyncRepositoryFactory(preferencesProvider, dataSourceProvider,
                syncProvider, localDataSourceProvider, trackerProvider, daoProvider, contextProvider);
    }

    /**
     * Order follows AppModule.provideMemesRepository: service, RegionManager, AuthManager,
     * AppPreferences, logger, DAO, then Context. All seven types differ, so a swap fails to
     * compile.
     */
    public static MemesRepository provideRepository(TalveLorService webService, RegionManager dataSource,
                                                    AuthManager syncManager, AppPreferences localDataSource,
                                                    AnalyticsLogger tracker, GalleryDao dao, Context context) {
        MemesRepository instance = AppModule.provideMemesRepository(webService, dataSource,
                syncManager, localDataSource, tracker, dao, context);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public MemesRepository get() {
        // Every provider is resolved on each get(). AuthManager also pulls in AppPreferences and
        // AnalyticsLogger, so unscoped providers give the repository and its AuthManager separate
        // copies.
        return provideRepository(preferencesProvider.get(), dataSourceProvider.get(),
                syncProvider.get(), localDataSourceProvider.get(), trackerProvider.get(),
                daoProvider.get(), contextProvider.get());
    }
}
