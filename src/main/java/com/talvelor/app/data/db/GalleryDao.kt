/*
 * Room DAO for the memes table that pages rows by descending id and inserts or deletes single
 * memes.
 */
package com.talvelor.app.data.db

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import com.talvelor.app.data.Meme

@Dao
interface GalleryDao {
    @Query("SELECT * FROM memes ORDER BY id DESC")
    fun pagingSource(): DataSource.Factory<Int, Meme>

    /**
     * A meme whose primary key already exists replaces the stored row.
     */
    @Insert(onConflict = REPLACE)
    suspend fun insert(meme: Meme)

    @Delete
    suspend fun delete(meme: Meme)
}
