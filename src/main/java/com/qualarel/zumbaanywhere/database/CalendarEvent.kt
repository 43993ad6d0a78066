/*
 * Immutable record linking a class id to calendar and event ids; @JvmField exposes each property
 * as a plain Java field without a getter.
 */
package com.qualarel.zumbaanywhere.database

data class CalendarEvent(
        @JvmField
        val primaryKey: Int,

        @JvmField
        val classId: String,

        @JvmField
        val calendarId: Int,

        @JvmField
        val calendarEventId: Long)
