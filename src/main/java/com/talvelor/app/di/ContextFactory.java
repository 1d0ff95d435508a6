/*
 * Derives the Context for the dependency graph from the KekApp object. get() fetches the app from
 * its provider, and the static provideContext passes it to AppModule.INSTANCE.provideAppContext,
 * failing with NullPointerException on a null result.
 */
package com.talvelor.app.di;

import android.content.Context;

import com.talvelor.app.KekApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextFactory implements Factory<Context> {
    /**
     * Source of the KekApp handed to the module on each get().
     */
    private final Provider<KekApp> appProvider;

    public ContextFactory(Provider<KekApp> appProvider) {
        this.appProvider = appProvider;
    }

    public static ContextFactory create(Provider<KekApp> appProvider) {
        return new ContextFactory(appProvider);
    }

    public static Context provideContext(KekApp app) {
        Context instance =  AppModule.INSTANCE.provideAppContext(app);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public Context get() {
        return provideContext(appProvider.get());
    }
}
