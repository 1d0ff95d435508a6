package com.talvelor.app.di;

import com.talvelor.app.data.db.GalleryDao;
import com.talvelor.app.data.db.TalveLorDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * GalleryDao comes from the TalveLorDb provider. Each get() asks that provider again, so an unscoped
 * database would be rebuilt for every DAO.
 */
public final class GalleryDaoFactory implements Factory<GalleryDao> {
    private final Provider<TalveLorDb> dbProvider;

    public GalleryDaoFactory(Provider<TalveLorDb> dbProvider) {

        this.dbProvider = dbProvider;
    }

    public static GalleryDaoFactory create(Provider<TalveLorDb> dbProvider) {
        return new GalleryDaoFactory(dbProvider);
    }

    /**
     * A null DAO throws NullPointerException.
     */
    public static GalleryDao provideGalleryDao(TalveLorDb db) {
        GalleryDao instance = AppModule.provideGalleryMemesDao(db);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public GalleryDao get() {
        return provideGalleryDao(dbProvider.get());
    }
}
