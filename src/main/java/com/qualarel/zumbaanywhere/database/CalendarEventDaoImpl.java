/*
 * Holds the Room statements for the calendar_events table: an insert-or-replace adapter that binds
 * a CalendarEvent's four fields, and a delete statement keyed by classId. The database and both
 * statements are public fields, so separate callables can run them against the same database.
 */
package com.qualarel.zumbaanywhere.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CalendarEventDaoImpl implements CalendarEventSource {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<CalendarEvent> insertionAdapter;
    public final SharedSQLiteStatement deleteStatement;

    public CalendarEventDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CalendarEvent>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends NULL in place of a primaryKey of 0. For example, key 0 is
                // inserted as NULL, while key 7 is inserted as 7 and replaces any conflicting row.
                return "INSERT OR REPLACE INTO `calendar_events` (`primaryKey`,`classId`,`calendarId`,`calendarEventId`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CalendarEvent value) {
                stmt.bindLong(1, value.primaryKey);
                String classId = value.classId;
                // classId is the only field bound here that can be null, and null is bound as SQL
                // NULL.
                if (classId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, classId);
                }
                stmt.bindLong(3, value.calendarId);
                stmt.bindLong(4, value.calendarEventId);
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // In SQL, classId = NULL matches nothing, so binding a null classId deletes no
                // rows.
                return "DELETE FROM calendar_events WHERE classId = ?";
            }
        };
    }
}
