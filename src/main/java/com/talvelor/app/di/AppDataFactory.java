package com.talvelor.app.di;

import android.content.Context;

import com.talvelor.app.data.ConnectivityLiveData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides ConnectivityLiveData through AppModule.provideLocalDataStore. Each get() returns a new
 * object unless the holder of this factory caches it.
 */
public final class AppDataFactory implements Factory<ConnectivityLiveData> {
    private final Provider<Context> contextProvider;

    public AppDataFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static AppDataFactory create(Provider<Context> contextProvider) {
        return new AppDataFactory(contextProvider);
    }

    /**
     * A null from the module throws NullPointerException rather than being injected.
     */
    public static ConnectivityLiveData provideAppData(Context context) {
        ConnectivityLiveData instance = AppModule.provideLocalDataStore(context);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public ConnectivityLiveData get() {
        return provideAppData(contextProvider.get());
    }
}
