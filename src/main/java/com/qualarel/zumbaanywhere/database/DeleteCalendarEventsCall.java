package com.qualarel.zumbaanywhere.database;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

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
        SupportSQLiteStatement stmt = dao.deleteStatement.acquire();
        // A null classId is bound as NULL, which deletes nothing.
        if (classId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, classId);
        }
        dao.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } catch (Throwable e) {
            dao.database.endTransaction();
            dao.deleteStatement.release(stmt);
            throw e;
        }
        dao.database.endTransaction();
        // hand the shared statement back so it can be reused
        // Only the DAO's cached statement is marked free. Any other statement is left as is.
        dao.deleteStatement.release(stmt);
        return null;
    }
}
