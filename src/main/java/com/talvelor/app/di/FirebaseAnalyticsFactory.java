/*
 * Supplies FirebaseAnalytics to the dependency graph through
 * AppModule.INSTANCE.provideFirebaseAnalytics, which receives the Context resolved from the
 * injected provider on each get(). The null check sits in the static provideFirebaseAnalytics, so
 * a direct call with a Context fails with the same NullPointerException on a null result as a call
 * through get().
 */
package com.talvelor.app.di;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
    private final Provider<Context> contextProvider;

    public FirebaseAnalyticsFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static FirebaseAnalyticsFactory create(Provider<Context> contextProvider) {
        return new FirebaseAnalyticsFactory(contextProvider);
    }

    public static FirebaseAnalytics provideFirebaseAnalytics(Context context) {
        FirebaseAnalytics instance = AppModule.INSTANCE.provideFirebaseAnalytics(context);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public FirebaseAnalytics get() {
        return provideFirebaseAnalytics(contextProvider.get());
    }
}
