package app.livestream.attendees

import app.database.ChildEvent

/**
 * True only for Added; use it before AsSuccessResult's cast.
 */
object IsSuccessResult : Function1<ChildEvent, Boolean> {
    override fun invoke(event: ChildEvent) = event is ChildEvent.Added
}
