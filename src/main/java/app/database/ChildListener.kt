/*
 * Turns a database child listener's callbacks into emitter events. Additions and removals become
 * ChildEvent values, cancellation becomes a stream error, and moves and changes are dropped.
 */
package app.database

import app.network.error.logInfoWhenDebug
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import io.reactivex.Emitter

/**
 * path only feeds the debug log text, while emitter receives every forwarded event.
 */
class ChildListener(
    private val path: String,
    private val emitter: Emitter<ChildEvent<DataSnapshot>>
) : ChildEventListener {

    override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
        logInfoWhenDebug(
            "FirebaseNode",
            "onChildAdded for node $path with value: ${snapshot.value}"
        )
        // Unlike onChildRemoved, additions are logged before they are emitted.
        emitter.onNext(
            ChildEvent.Added(snapshot)
        )
    }

    override fun onChildRemoved(snapshot: DataSnapshot) {
        emitter.onNext(
            ChildEvent.Removed(snapshot)
        )
    }

    /**
     * Cancellation is logged and ends the stream with the database's error.
     */
    override fun onCancelled(error: DatabaseError) {
        logInfoWhenDebug("FirebaseNode", "onCancelled for node $path with error: ${error.message}")
        // Once this error is sent, the Rx emitter ignores any later onNext from this listener.
        emitter.onError(error.toException())
    }

    override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
        // Not used
    }

    override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
        // Not used
    }
}
