/*
 * Supplies CalendarErrorType.NullError whenever a default AppError is needed.
 */
package app.calendar

import app.error.AppError

object DefaultErrorFactory : () -> AppError {
    override fun invoke(): AppError = CalendarErrorType.NullError
}
