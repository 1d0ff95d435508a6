package com.talvelor.app.di

import android.content.Context
import androidx.room.Room
import com.talvelor.app.data.db.TalveLorDb
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class DatabaseModule {

    /**
     * One Room instance on the "TalveLorDb" file for the whole app.
     */
    @Singleton
    @Provides
    fun buildDatabase(context: Context): TalveLorDb {
        return Room.databaseBuilder(context, TalveLorDb::class.java, "TalveLorDb").build()
    }
}
