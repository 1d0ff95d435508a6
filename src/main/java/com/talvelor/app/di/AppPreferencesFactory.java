/*
 * Builds AppPreferences for the dependency graph from two inputs, a Context and an AbTestManager,
 * each fetched from its own provider. get() resolves both and hands them to the static
 * provideAppPreferences, which calls AppModule.providePreferencesManager and throws
 * NullPointerException if that returns null.
 */
package com.talvelor.app.di;

import android.content.Context;

import com.talvelor.app.abtest.AbTestManager;
import com.talvelor.app.data.auth.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppPreferencesFactory implements Factory<AppPreferences> {
    private final Provider<Context> contextProvider;
    private final Provider<AbTestManager> abTestManagerProvider;

    public AppPreferencesFactory(Provider<Context> contextProvider, Provider<AbTestManager> abTestManagerProvider) {

        this.contextProvider = contextProvider;
        this.abTestManagerProvider = abTestManagerProvider;
    }

    public static AppPreferencesFactory create(Provider<Context> contextProvider,
                                                Provider<AbTestManager> abTestManagerProvider) {
        return new AppPreferencesFactory(contextProvider, abTestManagerProvider);
    }

    public static AppPreferences provideAppPreferences(Context context, AbTestManager abTestManager) {
        AppPreferences instance =  AppModule.providePreferencesManager(context, abTestManager);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public AppPreferences get() {
        // Both providers are resolved on each call, the Context first because Java evaluates
        // arguments left to right, so any work behind the AbTestManager provider runs after the
        // Context lookup.
        return provideAppPreferences(contextProvider.get(), abTestManagerProvider.get());
    }

}
