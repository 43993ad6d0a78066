package app.calendar

import app.error.AppError

/**
 * Calendar failures. EventNotInsertedError marks an insert that produced no event id.
 */
sealed class CalendarErrorType : AppError() {

    class ThrowableError(override val throwable: Throwable) : CalendarErrorType()

    object NullError : CalendarErrorType()

    object EventNotInsertedError : CalendarErrorType()

    // No device calendar has the selected id
    object CalendarNotFound : CalendarErrorType()
}
