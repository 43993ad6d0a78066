package app.livestream.attendees

import app.database.ChildEvent
import com.google.firebase.database.DataSnapshot

/**
 * True only for Added; use it before AsSuccessResult's cast.
 */
object IsSuccessResult : Function1<ChildEvent<DataSnapshot>, Boolean> {
    override fun invoke(event: ChildEvent<DataSnapshot>) = event is ChildEvent.Added
}
