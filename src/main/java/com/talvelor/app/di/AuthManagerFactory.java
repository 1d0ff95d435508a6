/*
 * Supplies AuthManager to Dagger by pulling preferences, a FirebaseInstanceId, the TalveLorService
 * and an AnalyticsLogger from four providers and handing them to AppModule.provideAuthManager. The
 * providers are stored at construction but read only inside get(), so nothing is built until an
 * AuthManager is asked for. The static provideAuthManager does the module call plus the null
 * check, and get() is that call fed by fresh provider reads.
 */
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
 * Provides AuthManager.
 */
public final class AuthManagerFactory implements Factory<AuthManager> {
    /**
     * Held as a provider rather than a value so the preferences are looked up on each get(), not
     * when the factory is built.
     */
    private final Provider<AppPreferences> preferencesProvider;
    private final Provider<FirebaseInstanceId> instanceIdProvider;
    private final Provider<TalveLorService> serviceProvider;
    private final Provider<AnalyticsLogger> analyticsProvider;

    public AuthManagerFactory(Provider<AppPreferences> preferencesProvider,
                              Provider<FirebaseInstanceId> instanceIdProvider, Provider<TalveLorService> serviceProvider,
                              Provider<AnalyticsLogger> analyticsProvider ) {

        this.preferencesProvider = preferencesProvider;
        this.instanceIdProvider = instanceIdProvider;
        this.serviceProvider = serviceProvider;
        this.analyticsProvider = analyticsProvider;
    }

    /**
     * Does nothing beyond the constructor; each call gives a separate factory over the same four
     * providers.
     */
    public static AuthManagerFactory create(Provider<AppPreferences> preferencesProvider, Provider<FirebaseInstanceId> instanceIdProvider,
                                            Provider<TalveLorService> serviceProvider, Provider<AnalyticsLogger> analyticsProvider) {
        return new AuthManagerFactory(preferencesProvider, instanceIdProvider, serviceProvider, analyticsProvider);
    }

    /**
     * Order follows AppModule.provideAuthManager. The four parameter types are distinct, so a
     * reordering does not compile. A null result throws NullPointerException.
     */
    public static AuthManager provideAuthManager(AppPreferences preferences, FirebaseInstanceId firebaseInstanceId,
                                                            TalveLorService service, AnalyticsLogger analytics) {
        AuthManager instance = AppModule.provideAuthManager(preferences, firebaseInstanceId, service, analytics);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    /**
     * Java evaluates the four get() calls left to right, so preferences resolve first and
     * analytics last; if the instance-id provider throws, the service and analytics providers are
     * never called.
     */
    @Override
    public AuthManager get() {
        // AuthManager takes an AnalyticsLogger here, and MemesRepository takes one as well. They
        // share a single logger only if its provider caches.
        return provideAuthManager(preferencesProvider.get(), instanceIdProvider.get(), serviceProvider.get(),
                analyticsProvider.get());
    }
}
