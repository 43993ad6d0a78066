package app.calendar2;

import v.v.f;
import v.v.k;

public final class CalendarEventDaoImpl implements CalendarEventSource {
    public final f database;
    public final v.v.b<CalendarEvent> insertionAdapter;
    public final k deleteStatement;

    public CalendarEventDaoImpl(f database) {
        this.database = database;
        this.insertionAdapter = new v.v.b<CalendarEvent>(database) {
            @Override
            public String b() {
                // OR REPLACE makes a conflicting row replace the existing one instead of failing.
                // nullif binds a primaryKey of 0 as NULL.
                return "INSERT OR REPLACE INTO `calendar_events` (`primaryKey`,`classId`,`calendarId`,`calendarEventId`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void d(v.y.a.f.f stmt, CalendarEvent value) {
                // Indices are 1-based and follow the column order in the INSERT text.
                stmt.h.bindLong(1, (long) value.primaryKey);
                String classId = value.classId;
                // A null classId needs bindNull, since bindString rejects null.
                if (classId == null) {
                    stmt.h.bindNull(2);
                } else {
                    stmt.h.bindString(2, classId);
                }
                stmt.h.bindLong(3, (long) value.calendarId);
                stmt.h.bindLong(4, value.calendarEventId);
            }
        };
        this.deleteStatement = new k(database) {
            @Override
            public String b() {
                // Removes every event of one class. A null classId matches no row, because "=
                // NULL" is never true in SQL.
                return "DELETE FROM calendar_events WHERE classId = ?";
            }
        };
    }
}
