package app.calendar2

/**
 * Declares no members and works only as a type to implement.
 */
interface CalendarEventSource
