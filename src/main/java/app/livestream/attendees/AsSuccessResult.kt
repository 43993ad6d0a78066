package app.livestream.attendees

import app.database.ChildEvent

/**
 * Throws ClassCastException for any event that is not Added.
 */
object AsSuccessResult : (ChildEvent) -> ChildEvent.Added {
    override fun invoke(event: ChildEvent) = event as ChildEvent.Added
}
