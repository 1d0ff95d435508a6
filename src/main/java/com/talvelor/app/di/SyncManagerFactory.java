package com.talvelor.app.di;

import com.google.firebase.iid.FirebaseInstanceId;
import com.talvelor.app.analytics.AnalyticsLogger;
import com.talvelor.app.api.TalveLorService;
import com.talvelor.app.data.auth.AppPreferences;
import com.talvelor.app.data.auth.AuthManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides AuthManager. preferencesProvider supplies TalveLorService, and dataSourceProvider
 * supplies AppPreferences.
 */
public final class SyncManagerFactory implements Factory<AuthManager> {
    private final Provider<AppPreferences> dataSourceProvider;
    private final Provider<FirebaseInstanceId> instanceIdProvider;
    private final Provider<TalveLorService> preferencesProvider;
    private final Provider<AnalyticsLogger> trackerProvider;

    public SyncManagerFactory(Provider<AppPreferences> dataSourceProvider,
                              Provider<FirebaseInstanceId> instanceIdProvider, Provider<TalveLorService> preferencesProvider,
                              Provider<AnalyticsLogger> trackerProvider ) {

        this.dataSourceProvider = dataSourceProvider;
        this.instanceIdProvider = instanceIdProvider;
        this.preferencesProvider = preferencesProvider;
        this.trackerProvider = trackerProvider;
    }

    public static SyncManagerFactory create(Provider<AppPreferences> dataSourceProvider, Provider<FirebaseInstanceId> instanceIdProvider,
                                            Provider<TalveLorService> preferencesProvider, Provider<AnalyticsLogger> trackerProvider) {
        return new SyncManagerFactory(dataSourceProvider, instanceIdProvider, preferencesProvider, trackerProvider);
    }

    /**
     * Order follows AppModule.provideAuthManager. The four parameter types are distinct, so a
     * reordering does not compile. A null result throws NullPointerException.
     */
    public static AuthManager provideSyncManager(AppPreferences preferencesManager, FirebaseInstanceId firebaseInstanceId,
                                                            TalveLorService webService, AnalyticsLogger tracker) {
        AuthManager instance = AppModule.provideAuthManager(preferencesManager, firebaseInstanceId, webService, tracker);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public AuthManager get() {
        // AuthManager takes an AnalyticsLogger here, and MemesRepository takes one as well. They
        // share a single logger only if its provider caches.
        return provideSyncManager(dataSourceProvider.get(), instanceIdProvider.get(), preferencesProvider.get(),
                trackerProvider.get());
    }
}
