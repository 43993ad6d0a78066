/*
 * Forwards every value change of a node, as a whole snapshot, to an emitter. On cancellation it
 * ends the stream with the database's error, and it logs both cases with path.
 */
package app.database

import app.network.error.logInfoWhenDebug
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import io.reactivex.Emitter

class ValueListener(
    private val path: String,
    private val emitter: Emitter<DataSnapshot>
) : ValueEventListener {

    override fun onDataChange(snapshot: DataSnapshot) {
        logInfoWhenDebug(
            "FirebaseNode",
            "onDataChange for node $path with value: ${snapshot.value}"
        )
        // Each change emits the node's full current snapshot, and so does the first read after the
        // listener is attached.
        emitter.onNext(snapshot)
    }

    /**
     * This is logged and ends the stream with the database's error.
     */
    override fun onCancelled(error: DatabaseError) {
        logInfoWhenDebug(
            "FirebaseNode",
            "onCancelled with error: ${error.message} for node: $path"
        )
        emitter.onError(error.toException())
    }
}
