package com.qualarel.zumbaanywhere.database;

import android.content.Context;

import app.calendar2.CalendarEventDaoImpl;
import app.calendar2.CalendarEventSource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import v.v.e_2;
import v.v.g;

public final class CalendarDatabase_Impl extends CalendarDatabase {
  public volatile CalendarEventSource calendarDao;

  @Override
  public e_2 e() {
    // There are no shadow tables or views, and calendar_events is the only table tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
    return new e_2(this, _shadowTablesMap, _viewTables, "calendar_events");
  }

  @Override
  public v.y.a.c f(v.v.a config) {
    final g _openHelper = new g(config, new g.a(1) {
      // Creates the schema. The unique index allows at most one row per classId. The hash inserted
      // into room_master_table must stay equal to the first hash string passed after this object.
      @Override
      public void a(v.y.a.b _db) {
        ((v.y.a.f.a) _db).h.execSQL("CREATE TABLE IF NOT EXISTS `calendar_events` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `classId` TEXT NOT NULL, `calendarId` INTEGER NOT NULL, `calendarEventId` INTEGER NOT NULL)");
        ((v.y.a.f.a) _db).h.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_calendar_events_classId` ON `calendar_events` (`classId`)");
        ((v.y.a.f.a) _db).h.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((v.y.a.f.a) _db).h.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5547574551b80434afe0ae4f4f5410eb')");
      }

      @Override
      public void b(v.y.a.b _db) {
        ((v.y.a.f.a) _db).h.execSQL("DROP TABLE IF EXISTS `calendar_events`");
        if (CalendarDatabase_Impl.this.g != null) {
          int _size = CalendarDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            Objects.requireNonNull(CalendarDatabase_Impl.this.g.get(_i));
          }
        }
      }

      @Override
      public void c(v.y.a.b _db) {
        if (CalendarDatabase_Impl.this.g != null) {
          int _size = CalendarDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            Objects.requireNonNull(CalendarDatabase_Impl.this.g.get(_i));
          }
        }
      }

      // a_4 is set before i(_db) and the g entries run, so they see the opened database.
      @Override
      public void d(v.y.a.b _db) {
        CalendarDatabase_Impl.this.a_4 = _db;
        CalendarDatabase_Impl.this.i(_db);
        if (CalendarDatabase_Impl.this.g != null) {
          int _size = CalendarDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            CalendarDatabase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void e(v.y.a.b _db) {
      }

      @Override
      public void f(v.y.a.b _db) {
        v.v.m.b.a(_db);
      }

      // Checks the existing table against the expected shape: four NOT NULL columns, primaryKey at
      // position 1, no foreign keys and the unique classId index. Keep this in step with the
      // CREATE statements above. A mismatch returns false with both descriptions.
      @Override
      public g.b g(v.y.a.b _db) {
        final HashMap<String, v.v.m.c.a> _columnsCalendarEvents = new HashMap<String, v.v.m.c.a>(4);
        _columnsCalendarEvents.put("primaryKey", new v.v.m.c.a("primaryKey", "INTEGER", true, 1, null, 1));
        _columnsCalendarEvents.put("classId", new v.v.m.c.a("classId", "TEXT", true, 0, null, 1));
        _columnsCalendarEvents.put("calendarId", new v.v.m.c.a("calendarId", "INTEGER", true, 0, null, 1));
        _columnsCalendarEvents.put("calendarEventId", new v.v.m.c.a("calendarEventId", "INTEGER", true, 0, null, 1));
        final HashSet<v.v.m.c.b> _foreignKeysCalendarEvents = new HashSet<v.v.m.c.b>(0);
        final HashSet<v.v.m.c.d> _indicesCalendarEvents = new HashSet<v.v.m.c.d>(1);
        _indicesCalendarEvents.add(new v.v.m.c.d("index_calendar_events_classId", true, Arrays.asList("classId")));
        final v.v.m.c _infoCalendarEvents = new v.v.m.c("calendar_events", _columnsCalendarEvents, _foreignKeysCalendarEvents, _indicesCalendarEvents);
        final v.v.m.c _existingCalendarEvents = v.v.m.c.a(_db, "calendar_events");
        if (! _infoCalendarEvents.equals(_existingCalendarEvents)) {
          return new g.b(false, "calendar_events(com.qualarel.zumbaanywhere.database.CalendarEvent).\n"
                  + " Expected:\n" + _infoCalendarEvents + "\n"
                  + " Found:\n" + _existingCalendarEvents);
        }
        return new g.b(true, null);
      }
    }, "5547574551b80434afe0ae4f4f5410eb", "787cdbd6c66072734c1d937b9b1cb8d9");
    final Context _context = config.b;
    final String _name = config.c;
    // Only the context is required; the name is passed through as it is.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final v.y.a.c.b _sqliteConfig = new v.y.a.c.b(_context, _name, _openHelper, false);
    return config.a.a(_sqliteConfig);
  }

  /**
   * Double-checked creation: the volatile field lets the unlocked read see a fully built instance,
   * and the lock ensures only one is created per database.
   */
  @Override
  public CalendarEventSource calendarDao() {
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
