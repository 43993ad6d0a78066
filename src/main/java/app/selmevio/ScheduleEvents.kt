package app.selmevio

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

/**
 * Callers push through subject; events is the same processor exposed only as a Flowable.
 */
internal class ScheduleEvents {
	val subject: PublishProcessor<Unit> = PublishProcessor.create()
	val events: Flowable<Unit> = subject
}
