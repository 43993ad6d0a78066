/*
 * For each Flowable subscription, attaches a fresh ChildListener to node and detaches it when the
 * subscription is cancelled.
 */
package app.database

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class ChildNodeEmitter(
    private val repository: FirebaseNodeRepository,
    private val path: String,
    private val node: DatabaseReference
) : FlowableOnSubscribe<ChildEvent<DataSnapshot>> {

    override fun subscribe(emitter: FlowableEmitter<ChildEvent<DataSnapshot>>) {
        val listener = ChildListener(path, emitter)
        node.addChildEventListener(listener)
        // Without this, the listener would stay on the node after the subscriber cancels and keep
        // feeding a disposed emitter.
        emitter.setCancellable {
            node.removeEventListener(listener)
        }
    }
}
