/*
 * A single shared error, emitted when add-to-calendar is clicked without a listed calendar.
 */
package app.calendar.dialog

import app.error.AppError

object NoCalendarSelectedError : AppError()
