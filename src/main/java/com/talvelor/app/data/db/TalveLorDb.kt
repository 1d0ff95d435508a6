/*
 * Room database with Meme as its only entity at schema version 1, exposing GalleryDao.
 */
package com.talvelor.app.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.talvelor.app.data.Meme

@Database(entities = [(Meme::class)], version = 1)
abstract class TalveLorDb : RoomDatabase() {
    abstract fun galleryDao(): GalleryDao
}
