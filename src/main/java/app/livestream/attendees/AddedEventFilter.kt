package app.livestream.attendees

import app.database.ChildEvent
import com.google.firebase.database.DataSnapshot

/**
 * True only for Added; use it before AddedEventCaster's cast.
 */
object AddedEventFilter : Function1<ChildEvent<DataSnapshot>, Boolean> {
    override fun invoke(event: ChildEvent<DataSnapshot>) = event is ChildEvent.Added
}
