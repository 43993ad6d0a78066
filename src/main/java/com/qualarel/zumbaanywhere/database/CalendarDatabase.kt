/*
 * Room database base exposing a CalendarEventSource DAO through an abstract property.
 */
package com.qualarel.zumbaanywhere.database

import androidx.room.RoomDatabase

abstract class CalendarDatabase : RoomDatabase() {
    abstract val calendarDao: CalendarEventSource
}
