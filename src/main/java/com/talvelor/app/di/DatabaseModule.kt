package com.talvelor.app.di

import android.content.Context
import androidx.room.Room
import com.talvelor.app.data.db.TalveLorDb
import dagger.Module
import dagger.Provides

@Module
class DatabaseModule {

    /**
     * Unscoped, so each injection builds a new Room instance on the same "TalveLorDb" file.
     */
    @Provides
    fun buildDatabase(context: Context): TalveLorDb {
        return Room.databaseBuilder(context, TalveLorDb::class.java, "TalveLorDb").build()
    }
}
