/*
 * Turns a database reference into a Flowable that writes value under it through WriteNodeEmitter
 * and reports the outcome as an Either.
 */
package app.database

import app.error.AppError
import arrow.core.Either
import com.google.firebase.database.DatabaseReference
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

class WriteFunction(
    val value: Any?
) : (DatabaseReference) -> Flowable<Either<AppError, Unit>> {

    /**
     * Flowable.create is cold, so the write runs on each subscription: subscribing twice pushes
     * two children.
     */
    override fun invoke(node: DatabaseReference): Flowable<Either<AppError, Unit>> =
        Flowable.create(
            WriteNodeEmitter(this, node),
            BackpressureStrategy.LATEST
        )
}
