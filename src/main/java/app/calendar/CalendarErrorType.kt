package app.calendar

import app.calendar.DefaultError

/**
 * Calendar failures. EventNotInsertedError marks an insert that produced no event id.
 */
sealed class CalendarErrorType : DefaultError() {

    class ThrowableError(override val throwable: Throwable) : CalendarErrorType()

    object NullError : CalendarErrorType()

    object EventNotInsertedError : CalendarErrorType()
}
