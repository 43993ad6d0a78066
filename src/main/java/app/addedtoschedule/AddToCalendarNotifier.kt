package app.addedtoschedule

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

/**
 * The calendar dialog pushes its Add clicks through addToCalendarClicks; addToCalendarRequests is
 * the same processor exposed only as a Flowable.
 */
class AddToCalendarNotifier {
	val addToCalendarClicks: PublishProcessor<Unit> = PublishProcessor.create()
	val addToCalendarRequests: Flowable<Unit> = addToCalendarClicks
}
