package app.calendar

import app.calendar.DefaultError

/**
 * Always yields the single NullError object.
 */
object DefaultErrorFactory : () -> DefaultError {
    override fun invoke(): DefaultError = CalendarErrorType.NullError
}
