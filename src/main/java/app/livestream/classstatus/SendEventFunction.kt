/*
 * Writes one LivestreamEvent to the class-status node each time ClassStatusRelay feeds it one. The
 * chain starts from the repository's auth state and resolves the node reference, then writes the
 * event. On success it runs NodeLogFunction and still passes the value on.
 */
package app.livestream.classstatus

import app.auth.transform.ActionThenReturn
import app.database.NodeLogFunction
import app.database.NodeReferenceFunction
import app.database.WriteFunction
import app.network.error.logDebug
import app.network.error.mapRight
import app.network.error.switchMapRight
import app.network.error.switchMapRightWithEither
import arrow.core.Either
import com.qualarel.zumbaanywhere.firebase.db.model.LivestreamEvent
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Single node path, shared by the reference lookup and the success log.
 */
const val nodePath = "class-status"

class SendEventFunction(private val node: ClassStatusRelay) : Function<LivestreamEvent, Flowable<out Either<*, *>>> {
    override fun apply(event: LivestreamEvent): Flowable<out Either<*, *>> {
        logDebug("ClassStatusNode", "Sendig event " + event)
        val firebaseNode = node.firebaseNode

        // Work is subscribed on the repository's networkScheduler, not the caller's thread.
        return firebaseNode.auth.state
                .switchMapRight(NodeReferenceFunction(firebaseNode, nodePath))
                .switchMapRightWithEither(WriteFunction(event))
                .mapRight(ActionThenReturn(NodeLogFunction(nodePath, event)))
                .subscribeOn(firebaseNode.networkScheduler)
    }
}
