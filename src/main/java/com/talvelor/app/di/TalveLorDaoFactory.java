package com.talvelor.app.di;

import com.talvelor.app.data.db.FeedDao;
import com.talvelor.app.data.db.TalveLorDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * FeedDao comes from the TalveLorDb provider. Each get() asks that provider again, so an unscoped
 * database would be rebuilt for every DAO.
 */
public final class TalveLorDaoFactory implements Factory<FeedDao> {
    private final Provider<TalveLorDb> dbProvider;

    public TalveLorDaoFactory(Provider<TalveLorDb> dbProvider) {

        this.dbProvider = dbProvider;
    }

    public static TalveLorDaoFactory create(Provider<TalveLorDb> dbProvider) {
        return new TalveLorDaoFactory(dbProvider);
    }

    /**
     * A null DAO throws NullPointerException.
     */
    public static FeedDao provideDao(TalveLorDb db) {
        FeedDao instance = AppModule.provideGalleryMemesDao(db);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public FeedDao get() {
        return provideDao(dbProvider.get());
    }
}
