package app.calendar2;

import java.util.concurrent.Callable;

import v.v.k;
import v.y.a.f.f;

/**
 * Deletes all calendar events of classId through the DAO's shared delete statement, and always
 * returns null.
 */
public class DeleteCalendarEventsCall implements Callable {
    public final CalendarEventDaoImpl dao;
    public final String classId;

    public DeleteCalendarEventsCall(CalendarEventDaoImpl dao, String classId) {
        this.dao = dao;
        this.classId = classId;
    }

    @Override
    public Object call() throws Exception {
        f stmt = dao.deleteStatement.a();
        String classId = this.classId;
        // A null classId is bound as NULL, which deletes nothing.
        if (classId == null) {
            stmt.h.bindNull(1);
        } else {
            stmt.h.bindString(1, classId);
        }
        dao.database.c();
        try {
            stmt.a();
            dao.database.l();
        } catch (Throwable e) {
            dao.database.g();
            dao.deleteStatement.c(stmt);
            throw e;
        }
        dao.database.g();
        // hand the shared statement back so it can be reused
        k kVar = dao.deleteStatement;
        // Only the DAO's cached statement is marked free. Any other statement is left as is.
        if (stmt == kVar.c) {
            kVar.a_4.set(false);
        }
        return null;
    }
}
