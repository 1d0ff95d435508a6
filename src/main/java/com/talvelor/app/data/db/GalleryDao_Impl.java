/*
 * Room-backed GalleryDao that stores Meme rows in the gallery table. Two statement adapters, built
 * once in the constructor, do the writes: insert replaces any row with the same id and delete
 * removes the row matching a Meme's id. Both writes run inside a transaction on Room's coroutine
 * executor and resume the caller's continuation. Reads go through a paging DataSource.Factory
 * whose sources page a newest-first query and turn cursor rows back into Memes.
 */
package com.talvelor.app.data.db;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.talvelor.app.data.Meme;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class GalleryDao_Impl implements GalleryDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Meme> insertAdapter;

  private final EntityDeletionOrUpdateAdapter<Meme> deleteAdapter;

  public GalleryDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<Meme>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, Meme value) {
        // Indices 1 to 9 follow the column list in createQuery().
        statement.bindLong(1, value.getTimestamp());
        statement.bindLong(2, value.getWidthLocal());
        statement.bindLong(3, value.getHeightLocal());
        // The table declares id NOT NULL with no default, so binding NULL here makes the insert
        // fail.
        if (value.getId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getId());
        }
        if (value.getImageSrc() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getImageSrc());
        }
        if (value.getText() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getText());
        }
        statement.bindLong(7, value.getLikes());
        statement.bindLong(8, value.getWidth());
        statement.bindLong(9, value.getHeight());
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `gallery` (`addedTime`,`widthLocal`,`heightLocal`,`id`,`imageSrc`,`text`,`likes`,`width`,`height`) VALUES (?,?,?,?,?,?,?,?,?)";
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Meme>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, Meme value) {
        // Only the id is bound, so the other Meme fields play no part in which row is deleted, and
        // a Meme whose id matches no row deletes nothing.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `gallery` WHERE `id` = ?";
      }
    };
  }

  @Override
  public Object delete(final Meme gallery, Continuation<? super Unit> continuation) {
    // The true flag marks the work as transactional, so Room runs it on its transaction executor;
    // the begin and end calls below wrap the single delete.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          deleteAdapter.handle(gallery);
          // If handle throws, setTransactionSuccessful is skipped and endTransaction in finally
          // rolls the delete back; the exception reaches the caller through the continuation.
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public DataSource.Factory<Integer, Meme> pagingSource() {
    // Newest rows come first: a row with addedTime 200 is paged before one with 100.
    final String _sql = "select * from gallery order by addedTime desc";
    // The query has no bind arguments, hence 0; this one statement object is shared by every data
    // source the factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Meme>() {
      @Override
      public LimitOffsetDataSource<Meme> create() {
        // false means the count and page queries do not run in a transaction; gallery is the table
        // the invalidation tracker watches, so a write to it invalidates this source and the pager
        // asks create() for a new one.
        return new LimitOffsetDataSource<Meme>(database, _statement, false, "gallery") {
          @Override
          protected List<Meme> convertRows(Cursor cursor) {
            // Column indexes are looked up by name on each page, so they stay right whatever order
            // select * returns; a missing column throws IllegalArgumentException.
            final int _cursorIndexOfAddedTime = CursorUtil.getColumnIndexOrThrow(cursor, "addedTime");
            final int _cursorIndexOfWidthLocal = CursorUtil.getColumnIndexOrThrow(cursor, "widthLocal");
            final int _cursorIndexOfHeightLocal = CursorUtil.getColumnIndexOrThrow(cursor, "heightLocal");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfImageSrc = CursorUtil.getColumnIndexOrThrow(cursor, "imageSrc");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(cursor, "likes");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            final List<Meme> _result = new ArrayList<Meme>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Meme _item;
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              final String _tmpImageSrc;
              _tmpImageSrc = cursor.getString(_cursorIndexOfImageSrc);
              final String _tmpText;
              _tmpText = cursor.getString(_cursorIndexOfText);
              final int _tmpLikes;
              _tmpLikes = cursor.getInt(_cursorIndexOfLikes);
              final int _tmpWidth;
              _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
              final int _tmpHeight;
              _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
              // The constructor takes six fields. Timestamp, widthLocal and heightLocal are set
              // afterwards; timestamp, from addedTime, is the only one read with getLong.
              _item = new Meme(_tmpId,_tmpImageSrc,_tmpText,_tmpLikes,_tmpWidth,_tmpHeight);
              _item.setTimestamp(cursor.getLong(_cursorIndexOfAddedTime));
              _item.setWidthLocal(cursor.getInt(_cursorIndexOfWidthLocal));
              _item.setHeightLocal(cursor.getInt(_cursorIndexOfHeightLocal));
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public Object insert(final Meme gallery, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same transaction pattern as delete; because the statement is INSERT OR REPLACE,
        // inserting a Meme whose id already exists overwrites every column of the old row,
        // addedTime included.
        database.beginTransaction();
        try {
          insertAdapter.insert(gallery);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }
}
