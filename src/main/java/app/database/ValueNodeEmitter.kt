/*
 * For each subscription, attaches a ValueListener to node and removes it on cancellation, like
 * ChildNodeEmitter but for whole-node snapshots.
 */
package app.database

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class ValueNodeEmitter(
    private val repository: FirebaseNodeRepository,
    private val path: String,
    private val node: DatabaseReference
) : FlowableOnSubscribe<DataSnapshot> {

    override fun subscribe(emitter: FlowableEmitter<DataSnapshot>) {
        val listener = ValueListener(path, emitter)
        node.addValueEventListener(listener)
        // Removes only the listener added for this subscriber, so listeners of other subscribers
        // on the same node stay in place.
        emitter.setCancellable {
            node.removeEventListener(listener)
        }
    }
}
