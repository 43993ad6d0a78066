package app.calendar.dialog

import app.calendar.dialog.DefaultError

/**
 * A single shared instance, emitted when add is clicked and no listed calendar is selected.
 */
object NoCalendarSelectedError : DefaultError()
