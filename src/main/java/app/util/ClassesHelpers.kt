package app.util

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable

/**
 * Every value of the node, mapped, for as long as it is subscribed; the listener is removed on
 * dispose.
 */
fun <T> DatabaseReference.observeValue(mapper: (DataSnapshot) -> T): Observable<T> =
        Observable.create<DataSnapshot> { emitter ->
            val listener = object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) = emitter.onNext(snapshot)

                override fun onCancelled(error: DatabaseError) {
                    emitter.tryOnError(DatabaseException(error.message))
                }
            }
            addValueEventListener(listener)
            emitter.setCancellable { removeEventListener(listener) }
        }.map { mapper(it) }

/**
 * Keeps only the newest value when the downstream lags.
 */
fun <T> Observable<T>.toFlowable(): Flowable<T> = this.toFlowable(BackpressureStrategy.LATEST)
