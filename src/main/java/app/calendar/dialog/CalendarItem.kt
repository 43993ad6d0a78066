/*
 * Pairs calendar metadata with the processor that the view model listens to.
 */
package app.calendar.dialog

import app.calendar.CalendarMetadata
import io.reactivex.processors.PublishProcessor

data class CalendarItem(val calendarMeta: CalendarMetadata, val observer: PublishProcessor<CalendarMetadata>)
