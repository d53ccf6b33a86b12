/*
 * Builds the Room open helper for a version-2 schema with two entity tables, hx_user_table and
 * tent_table, and hands out DAOs bound to this database, each created lazily. createOpenHelper
 * wraps a RoomOpenHelper.Delegate whose callbacks create, drop, validate and open the schema; the
 * framework calls them when the file is created, migrated or opened. onOpen stores the live
 * connection in mDatabase and starts the invalidation tracker, which watches the same two tables
 * named in createInvalidationTracker. clearAllTables empties both tables in one transaction and
 * then compacts the file.
 */
package com.dradenix.account.data;

import app.account.model.UserInfoDao;
import app.account.model.TentDaoImpl;
import app.account.model.UserInfoDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class EmRoomDatabase_Impl extends EmRoomDatabase {
  public static final int DEFAULT_VALUE = 0;

  /**
   * Volatile so the unlocked first read in tentDao sees a fully built instance published by
   * another thread.
   */
  public volatile app.account.model.TentDao tentDao;

  public volatile UserInfoDao userDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version; the two strings after the delegate are the identity hash and
    // the legacy hash, which RoomOpenHelper checks on open against room_master_table to detect a
    // changed schema.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // name is the primary key and NOT NULL, so a second row with the same name conflicts with
        // the first; the nullability of every column must match the Column entries in
        // onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hx_user_table` (`uid` TEXT, `snsId` TEXT, `sessionId` TEXT, `accessToken` TEXT, `nickName` TEXT, `phone` TEXT, `sex` INTEGER NOT NULL, `name` TEXT NOT NULL, `pwd` TEXT, `roomId` TEXT, `userType` INTEGER NOT NULL, `face` TEXT, `sign` TEXT, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tent_table` (`tent_id` TEXT NOT NULL, `camp_id` TEXT NOT NULL, PRIMARY KEY(`tent_id`))");
        // onValidateSchema expects this exact index name and column, so renaming or removing it
        // here makes validation fail.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tent_table_tent_id` ON `tent_table` (`tent_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash must be the same string as the first hash passed to RoomOpenHelper
        // below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f5549401924f489770ffe64fe93fc6d0')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity tables are dropped; room_master_table stays, and createAllTables
        // overwrites its row through INSERT OR REPLACE. Callbacks are then told that the data was
        // destroyed.
        _db.execSQL("DROP TABLE IF EXISTS `hx_user_table`");
        _db.execSQL("DROP TABLE IF EXISTS `tent_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before the tracker and the callbacks run, so both work on this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what is in the file; the
        // first mismatch returns a failed result that shows both forms. Column arguments are name,
        // type, notNull, primary-key position (1 for the key, 0 otherwise), default value and
        // created-from.
        final HashMap<String, TableInfo.Column> _columnsHxUserTable = new HashMap<String, TableInfo.Column>(13);
        _columnsHxUserTable.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
        _columnsHxUserTable.put("snsId", new TableInfo.Column("snsId", "TEXT", false, 0, null, 1));
        _columnsHxUserTable.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, 1));
        _columnsHxUserTable.put("accessToken", new TableInfo.Column("accessToken", "TEXT", false, 0, null, 1));
        _columnsHxUserTable.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, 1));
        _columnsHxUserTable.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
        _columnsHxUserTable.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, 1));
        _columnsHxUserTable.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
        _columnsHxUserTable.put("pwd", new TableInfo.Column("pwd", "TEXT", false, 0, null, 1));
        _columnsHxUserTable.put("roomId", new TableInfo.Column("roomId", "TEXT", false, 0, null, 1));
        _columnsHxUserTable.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, 1));
        _columnsHxUserTable.put("face", new TableInfo.Column("face", "TEXT", false, 0, null, 1));
        _columnsHxUserTable.put("sign", new TableInfo.Column("sign", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHxUserTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHxUserTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHxUserTable = new TableInfo("hx_user_table", _columnsHxUserTable, _foreignKeysHxUserTable, _indicesHxUserTable);
        // equals compares columns, foreign keys and indices, so an extra index or a changed
        // nullability also fails the check.
        final TableInfo _existingHxUserTable = TableInfo.read(_db, "hx_user_table");
        if (!_infoHxUserTable.equals(_existingHxUserTable)) {
          return new RoomOpenHelper.ValidationResult(false, "hx_user_table(com.dradenix.http.usercenter.resp.HxUserInfo).\n"
                  + " Expected:\n" + _infoHxUserTable + "\n"
                  + " Found:\n" + _existingHxUserTable);
        }
        final HashMap<String, TableInfo.Column> _columnsTentTable = new HashMap<String, TableInfo.Column>(2);
        _columnsTentTable.put("tent_id", new TableInfo.Column("tent_id", "TEXT", true, 1, null, 1));
        _columnsTentTable.put("camp_id", new TableInfo.Column("camp_id", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTentTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTentTable = new HashSet<TableInfo.Index>(1);
        _indicesTentTable.add(new TableInfo.Index("index_tent_table_tent_id", false, Arrays.asList("tent_id")));
        final TableInfo _infoTentTable = new TableInfo("tent_table", _columnsTentTable, _foreignKeysTentTable, _indicesTentTable);
        final TableInfo _existingTentTable = TableInfo.read(_db, "tent_table");
        if (!_infoTentTable.equals(_existingTentTable)) {
          return new RoomOpenHelper.ValidationResult(false, "tent_table(com.dradenix.account.data.TentDBInfo).\n"
                  + " Expected:\n" + _infoTentTable + "\n"
                  + " Found:\n" + _existingTentTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f5549401924f489770ffe64fe93fc6d0", "4360de157fd33fb47b88180f6b308ef6");
    // Without a context the SupportSQLite configuration cannot be built.
    if (configuration.context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The factory chooses the SQLite implementation; the RoomOpenHelper passed as callback
    // receives the create, upgrade and open events.
    final SupportSQLiteOpenHelper _db = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _db;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "hx_user_table","tent_table");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because deleting every row and vacuuming can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `hx_user_table`");
      _db.execSQL("DELETE FROM `tent_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if a delete failed: a full WAL checkpoint writes pending pages into the main
      // file, and VACUUM then rebuilds it to free space. VACUUM is skipped while an outer
      // transaction is open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserInfoDao userDao() {
    // Double-checked locking: the fast path reads the volatile field without a lock, and the
    // second check under synchronized(this) stops two threads from each building an instance;
    // tentDao uses the same monitor.
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        if(userDao == null) {
          userDao = new UserInfoDaoImpl(this);
        }
        return userDao;
      }
    }
  }

  @Override
  public app.account.model.TentDao tentDao() {
    if (tentDao != null) {
      return tentDao;
    } else {
      synchronized(this) {
        if(tentDao == null) {
          tentDao = new TentDaoImpl(this);
        }
        return tentDao;
      }
    }
  }
}
