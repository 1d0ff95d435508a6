/*
 * Supplies AbTestManager objects to the dependency graph. get() pulls a Context from the injected
 * provider and passes it to the static provideLocalStore, which delegates to
 * AppModule.provideAbTestManager and turns a null result into a NullPointerException.
 */
package com.talvelor.app.di;

import android.content.Context;

import com.talvelor.app.abtest.AbTestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AbTestManagerFactory implements Factory<AbTestManager> {
    private final Provider<Context> contextProvider;

    public AbTestManagerFactory(Provider<Context> contextProvider) {

        this.contextProvider = contextProvider;
    }

    public static AbTestManagerFactory create(Provider<Context> contextProvider) {
        return new AbTestManagerFactory(contextProvider);
    }

    public static AbTestManager provideLocalStore(Context context) {
        AbTestManager instance =  AppModule.provideAbTestManager(context);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public AbTestManager get() {
        // The Context provider is queried on every call, so each get() runs the module method
        // again.
        return provideLocalStore(contextProvider.get());
    }
}
