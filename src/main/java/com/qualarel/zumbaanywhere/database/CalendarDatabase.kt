package com.qualarel.zumbaanywhere.database

import androidx.room.RoomDatabase
import app.calendar2.CalendarEventSource

/**
 * Abstract: the concrete Room database subclass supplies the calendar DAO.
 */
abstract class CalendarDatabase : RoomDatabase() {
    abstract val calendarDao: CalendarEventSource
}
