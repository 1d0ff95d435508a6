/*
 * Supplies TalveLorDb by calling buildDatabase on a DatabaseModule held by the factory, with a
 * Context resolved from the provider on each get(). Unlike the AppModule-backed factories, the
 * module here is an object passed in at construction, so provideTalveLorDb takes it as an explicit
 * argument.
 */
package com.talvelor.app.di;

import android.content.Context;

import com.talvelor.app.data.db.TalveLorDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TalveLorDbFactory implements Factory<TalveLorDb> {
    private final DatabaseModule module;
    private final Provider<Context> contextProvider;

    public TalveLorDbFactory(DatabaseModule module, Provider<Context> contextProvider) {

        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static TalveLorDbFactory create(DatabaseModule module, Provider<Context> contextProvider) {
        return new TalveLorDbFactory(module, contextProvider);
    }

    public static TalveLorDb provideTalveLorDb(DatabaseModule module, Context context) {
        // A null from buildDatabase fails here with NullPointerException instead of reaching the
        // code that receives the database.
        TalveLorDb instance = module.buildDatabase(context);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public TalveLorDb get() {
        return provideTalveLorDb(module, contextProvider.get());
    }

}
