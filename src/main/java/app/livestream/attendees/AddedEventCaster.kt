/*
 * Casts any child event to Added, so a Removed event throws ClassCastException; filter with
 * AddedEventFilter first.
 */
package app.livestream.attendees

import app.database.ChildEvent
import com.google.firebase.database.DataSnapshot

object AddedEventCaster : (ChildEvent<DataSnapshot>) -> ChildEvent.Added<DataSnapshot> {
    override fun invoke(event: ChildEvent<DataSnapshot>) = event as ChildEvent.Added<DataSnapshot>
}
