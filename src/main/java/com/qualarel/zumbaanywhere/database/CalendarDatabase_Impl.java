/*
 * Implements the Room database for one calendar_events table, which links each classId to a
 * calendar id and a calendar event id. createOpenHelper supplies the delegate that Room's open
 * helper calls to create, validate and open the schema. onOpen stores the database handle and
 * starts the invalidation tracker on calendar_events, so observers learn of writes. The DAO is
 * built lazily on first request and then shared. clearAllTables empties the table off the main
 * thread.
 */
package com.qualarel.zumbaanywhere.database;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class CalendarDatabase_Impl extends CalendarDatabase {
  public volatile CalendarEventSource calendarDao;

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so the tracker watches only calendar_events.
    final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "calendar_events");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `calendar_events`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpointing the write-ahead log and then vacuuming shrinks the file. VACUUM is skipped
      // while an outer transaction is open, because SQLite refuses to vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate version 1 is the schema version that Room compares with the file's version to
    // decide whether to migrate.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `calendar_events` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `classId` TEXT NOT NULL, `calendarId` INTEGER NOT NULL, `calendarEventId` INTEGER NOT NULL)");
        // The unique index allows at most one row per classId.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_calendar_events_classId` ON `calendar_events` (`classId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity hash so that later opens can detect a changed schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5547574551b80434afe0ae4f4f5410eb')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `calendar_events`");
        if (CalendarDatabase_Impl.this.mCallbacks != null) {
          int _size = CalendarDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            Objects.requireNonNull(CalendarDatabase_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (CalendarDatabase_Impl.this.mCallbacks != null) {
          int _size = CalendarDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            Objects.requireNonNull(CalendarDatabase_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      // mDatabase is set before internalInitInvalidationTracker(_db) and the mCallbacks entries run, so
      // they see the opened database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        CalendarDatabase_Impl.this.mDatabase = _db;
        CalendarDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (CalendarDatabase_Impl.this.mCallbacks != null) {
          int _size = CalendarDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // Each registered callback gets onOpen in list order.
            CalendarDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration alters tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCalendarEvents = new HashMap<String, TableInfo.Column>(4);
        // primaryKey is key column 1. The others have position 0, so they are not part of the key,
        // and all four are NOT NULL.
        _columnsCalendarEvents.put("primaryKey", new TableInfo.Column("primaryKey", "INTEGER", true, 1, null, 1));
        _columnsCalendarEvents.put("classId", new TableInfo.Column("classId", "TEXT", true, 0, null, 1));
        _columnsCalendarEvents.put("calendarId", new TableInfo.Column("calendarId", "INTEGER", true, 0, null, 1));
        _columnsCalendarEvents.put("calendarEventId", new TableInfo.Column("calendarEventId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCalendarEvents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCalendarEvents = new HashSet<TableInfo.Index>(1);
        _indicesCalendarEvents.add(new TableInfo.Index("index_calendar_events_classId", true, Arrays.asList("classId")));
        final TableInfo _infoCalendarEvents = new TableInfo("calendar_events", _columnsCalendarEvents, _foreignKeysCalendarEvents, _indicesCalendarEvents);
        final TableInfo _existingCalendarEvents = TableInfo.read(_db, "calendar_events");
        // Any difference in columns, types, nullability, key or the unique index fails validation.
        // The message carries both the expected and the found schema.
        if (! _infoCalendarEvents.equals(_existingCalendarEvents)) {
          return new RoomOpenHelper.ValidationResult(false, "calendar_events(com.qualarel.zumbaanywhere.database.CalendarEvent).\n"
                  + " Expected:\n" + _infoCalendarEvents + "\n"
                  + " Found:\n" + _existingCalendarEvents);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5547574551b80434afe0ae4f4f5410eb", "787cdbd6c66072734c1d937b9b1cb8d9");
    final Context _context = config.context;
    final String _name = config.name;
    // Only the context is required; a null name is passed on, which SupportSQLiteOpenHelper treats
    // as an in-memory database.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openHelper).noBackupDirectory(false).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public CalendarEventSource getCalendarDao() {
    // Double-checked locking: the volatile field lets the unlocked read see a fully built DAO, and
    // the lock on this ensures that only one CalendarEventDaoImpl is created when threads race on
    // first use.
    if (calendarDao != null) {
      return calendarDao;
    } else {
      synchronized(this) {
        if(calendarDao == null) {
          calendarDao = new CalendarEventDaoImpl(this);
        }
        return calendarDao;
      }
    }
  }
}
