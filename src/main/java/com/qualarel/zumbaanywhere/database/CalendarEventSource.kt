/*
 * Declares an empty interface with no members to implement.
 */
package com.qualarel.zumbaanywhere.database

interface CalendarEventSource
