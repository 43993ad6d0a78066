/*
 * Opens database nodes as Flowables of Either values, chained on the login controller's state
 * through switchMapRight. The chain first yields a node reference and then a listener stream.
 * Child streams buffer events, value streams keep the latest snapshot, and both subscribe on
 * networkScheduler.
 */
package app.database

import app.error.AppError
import app.firebase.auth.LoginController
import app.network.error.switchMapRight
import arrow.core.Either
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler

class FirebaseNodeRepository(
    val database: FirebaseDatabase,
    val auth: LoginController,
    val networkScheduler: Scheduler
) {

    /**
     * No node reference exists until auth emits. BUFFER keeps every child event when the
     * downstream lags, since each addition or removal counts.
     */
    fun observeChildren(listNodePath: String): Flowable<Either<AppError, ChildEvent<DataSnapshot>>> =
        auth.state.switchMapRight {
            // auth.state supplies the Unit, and NodeReferenceFunction returns a one-item Flowable
            // of the reference at listNodePath.
            NodeReferenceFunction(
                this,
                listNodePath
            )(it)
        }
            .switchMapRight { node ->
                Flowable.create(
                    ChildNodeEmitter(
                        this,
                        listNodePath,
                        node
                    ), BackpressureStrategy.BUFFER
                )
            }
            .subscribeOn(networkScheduler)


    /**
     * LATEST suits a value node because each snapshot carries the whole node, so a lagging
     * consumer needs only the newest one.
     */
    fun observeValue(valueNodePath: String): Flowable<Either<AppError, DataSnapshot>> =
        auth.state.switchMapRight { NodeReferenceFunction(this, valueNodePath)(it) }
            .switchMapRight { node ->
                Flowable.create(
                    ValueNodeEmitter(
                        this,
                        valueNodePath,
                        node
                    ), BackpressureStrategy.LATEST
                )
            }
            .subscribeOn(networkScheduler)

    // The database reference at nodePath, as the chat history reads it
    fun reference(nodePath: String): DatabaseReference = database.getReference(nodePath)
}
