/*
 * Runs one push write per subscription and turns the task's outcome into a single Either item
 * followed by completion. Write failures therefore reach subscribers as Left values instead of
 * stream errors.
 */
package app.database

import app.error.AppError
import app.network.error.toDefaultError
import arrow.core.Either
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.database.DatabaseReference
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class WriteNodeEmitter(
    private val writeFunction: WriteFunction,
    private val node: DatabaseReference
) : FlowableOnSubscribe<Either<AppError, Unit>> {

    /**
     * No cancellable is set, so disposing the subscription does not stop the write; a result that
     * arrives later goes to a disposed emitter, which ignores it.
     */
    override fun subscribe(emitter: FlowableEmitter<Either<AppError, Unit>>) {
        // Writes the value under a newly generated child key
        node.push().setValue(writeFunction.value)
            .addOnSuccessListener(WriteSuccessListener(emitter))
            .addOnFailureListener(WriteFailureListener(emitter))
    }

    private class WriteSuccessListener(private val emitter: FlowableEmitter<Either<AppError, Unit>>) :
        OnSuccessListener<Void> {

        override fun onSuccess(result: Void?) {
            // Sends Unit as a Right, then completes, so each write yields exactly one item.
            emitter.onNext(Either.Right(Unit))
            emitter.onComplete()
        }
    }

    private class WriteFailureListener(private val emitter: FlowableEmitter<Either<AppError, Unit>>) :
        OnFailureListener {

        override fun onFailure(exception: Exception) {
            // The exception becomes a Left through toDefaultError and the stream still completes,
            // so downstream Either handling sees it without onError.
            emitter.onNext(Either.Left(exception.toDefaultError()))
            emitter.onComplete()
        }
    }
}
