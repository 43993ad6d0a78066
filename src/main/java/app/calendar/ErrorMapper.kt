/*
 * Wraps any exception in the ThrowableError calendar error type.
 */
package app.calendar

object ErrorMapper : (Exception) -> CalendarErrorType {
    override fun invoke(e: Exception): CalendarErrorType {
        return CalendarErrorType.ThrowableError(e)
    }
}
