/*
 * Runs a prepared Room query against the DAO's database and maps each result row to a
 * CalendarEvent, locating the four columns by name. The query is released only in finalize, so one
 * instance can run call() more than once.
 */
package com.qualarel.zumbaanywhere.database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public class CalendarEventQuery implements Callable<List<CalendarEvent>> {
    public final CalendarEventDaoImpl dao;
    public final RoomSQLiteQuery query;

    public CalendarEventQuery(CalendarEventDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public void finalize() {
        // Returns the RoomSQLiteQuery to Room's shared pool once this callable is
        // garbage-collected.
        this.query.release();
    }

    @Override
    public List<CalendarEvent> call() throws Exception {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // Column indexes are resolved once before the loop; a missing column throws here
            // instead of yielding wrong values.
            int primaryKeyColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "primaryKey");
            int classIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "classId");
            int calendarIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "calendarId");
            int calendarEventIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "calendarEventId");
            List<CalendarEvent> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // primaryKey and calendarId are read as int, while calendarEventId is read as
                // long.
                result.add(new CalendarEvent(cursor.getInt(primaryKeyColumnIndex), cursor.getString(classIdColumnIndex), cursor.getInt(calendarIdColumnIndex), cursor.getLong(calendarEventIdColumnIndex)));
            }
            return result;
        } finally {
            // Closing in finally frees the cursor even when a column lookup or a row read throws.
            cursor.close();
        }
    }
}
