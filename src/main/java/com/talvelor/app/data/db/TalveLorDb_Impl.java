/*
 * Room database implementation that owns a single gallery table. createOpenHelper supplies the
 * delegate that creates, drops, validates and opens the schema at version 1, wrapped in a
 * RoomOpenHelper that checks identity hashes; the open callback records the database and starts
 * the invalidation tracker, which watches gallery. galleryDao lazily builds one GalleryDao_Impl
 * shared by all callers, and clearAllTables empties gallery in a transaction.
 */
package com.talvelor.app.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class TalveLorDb_Impl extends TalveLorDb {
  /**
   * volatile lets the unsynchronized first check in galleryDao see a DAO published by another
   * thread.
   */
  private volatile GalleryDao cachedGalleryDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so gallery is the only table tracked for invalidation.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "gallery");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The identity hash passed to the helper after this delegate must equal the one written into
    // room_master_table in createAllTables, or the identity check on open does not pass.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types, NOT NULL flags and the primary key must agree with the TableInfo
        // built in onValidateSchema, because validation compares the two.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gallery` (`addedTime` INTEGER NOT NULL, `widthLocal` INTEGER NOT NULL, `heightLocal` INTEGER NOT NULL, `id` TEXT NOT NULL, `imageSrc` TEXT NOT NULL, `text` TEXT, `likes` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table holds a single row, id 42, which INSERT OR REPLACE overwrites, so
        // there is never more than one stored hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '38f945ef197905e512ff3c996655113a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only gallery, then tells each registered callback that a destructive migration
        // happened; mCallbacks is null when none were added.
        _db.execSQL("DROP TABLE IF EXISTS `gallery`");
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is recorded and tracking started before user callbacks run, so those
        // callbacks see an instance that is fully set up.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsGallery = new HashMap<String, TableInfo.Column>(9);
        // Each Column gives name, type affinity, NOT NULL, primary key position (1 for id, 0 for
        // the rest), default value and a createdFrom flag.
        _columnsGallery.put("addedTime", new TableInfo.Column("addedTime", "INTEGER", true, 0, null, 1));
        _columnsGallery.put("widthLocal", new TableInfo.Column("widthLocal", "INTEGER", true, 0, null, 1));
        _columnsGallery.put("heightLocal", new TableInfo.Column("heightLocal", "INTEGER", true, 0, null, 1));
        _columnsGallery.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsGallery.put("imageSrc", new TableInfo.Column("imageSrc", "TEXT", true, 0, null, 1));
        _columnsGallery.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
        _columnsGallery.put("likes", new TableInfo.Column("likes", "INTEGER", true, 0, null, 1));
        _columnsGallery.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
        _columnsGallery.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGallery = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGallery = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGallery = new TableInfo("gallery", _columnsGallery, _foreignKeysGallery, _indicesGallery);
        // TableInfo.read inspects the table as it is on disk; any difference in columns, keys or
        // indices fails validation, and the message lists both forms.
        final TableInfo _existingGallery = TableInfo.read(_db, "gallery");
        if (!_infoGallery.equals(_existingGallery)) {
          return new RoomOpenHelper.ValidationResult(false, "gallery(com.talvelor.app.data.Meme).\n"
                  + " Expected:\n" + _infoGallery + "\n"
                  + " Found:\n" + _existingGallery);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "38f945ef197905e512ff3c996655113a", "36bfd3df3e6e16aab143e1f26fc7b291");
    // The platform helper gets the configured file name and this callback, so creating, opening
    // and upgrading the file all go through the delegate above.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder.build());
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction begins after getWritableDatabase so the delete is atomic; the finally ends
      // it whether or not the delete succeeded.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `gallery`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public GalleryDao galleryDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each creating one.
    if (cachedGalleryDao != null) {
      return cachedGalleryDao;
    } else {
      synchronized(this) {
        if(cachedGalleryDao == null) {
          cachedGalleryDao = new GalleryDao_Impl(this);
        }
        return cachedGalleryDao;
      }
    }
  }
}
