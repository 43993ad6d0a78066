package app.addedtoschedule

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

/**
 * Callers push through subject; events is the same processor exposed only as a Flowable.
 */
class AddToCalendarNotifier {
	val subject: PublishProcessor<Unit> = PublishProcessor.create()
	val events: Flowable<Unit> = subject

	// The names the calendar dialog pushes its Add clicks by and the "added to schedule" presenter
	// reads them by
	val addToCalendarClicks get() = subject
	val addToCalendarRequests get() = events
}
