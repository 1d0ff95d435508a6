/*
 * Supplies ConnectivityLiveData to the dependency graph by resolving a Context from the injected
 * provider in get() and passing it to the static provideConnectivityLiveData. That static method
 * can also be called directly with a Context, and it turns a null from AppModule into a
 * NullPointerException.
 */
package com.talvelor.app.di;

import android.content.Context;

import com.talvelor.app.data.ConnectivityLiveData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides ConnectivityLiveData through AppModule.provideConnectivityLiveData. Each get() returns a new
 * object unless the holder of this factory caches it.
 */
public final class ConnectivityLiveDataFactory implements Factory<ConnectivityLiveData> {
    /**
     * Resolved again on each get(), not at construction.
     */
    private final Provider<Context> contextProvider;

    public ConnectivityLiveDataFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ConnectivityLiveDataFactory create(Provider<Context> contextProvider) {
        return new ConnectivityLiveDataFactory(contextProvider);
    }

    public static ConnectivityLiveData provideConnectivityLiveData(Context context) {
        ConnectivityLiveData instance = AppModule.provideConnectivityLiveData(context);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public ConnectivityLiveData get() {
        return provideConnectivityLiveData(contextProvider.get());
    }
}
