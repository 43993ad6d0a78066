/*
 * Shares a source of Either results, replays the latest success to each subscriber and passes
 * errors through live. A subscription fires refreshSignal, which is composed into the source, when
 * the timeout has passed, when no timeout is set and it is not the first subscription, or when an
 * earlier error flagged a refresh.
 */
package app.ui.support.rx

import app.auth.transform.RestartOnEmissionTransformer
import app.error.AppError
import app.network.error.callOnNextObservable
import app.network.error.getLeft
import arrow.core.Either
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class RefreshingCache<T> constructor(
    sourceObservable: Observable<Either<AppError, T>>,
    private val scheduler: Scheduler,
    private val timeout: Long,
    private val timeUnit: TimeUnit,
    private val shouldRefreshOnError: (AppError) -> Boolean
) : Observable<Either<AppError, out T>>() {

    private val refreshSignal = PublishSubject.create<Unit>()
    @Volatile
    private var shouldRefresh: Boolean = false
    @Volatile
    private var firstRequest = AtomicBoolean(true)
    private val lastRefreshTime: AtomicLong = AtomicLong(-1)

    /**
     * publish().autoConnect(1) subscribes upstream once, on the first subscriber, and shares it
     * between the success and error branches.
     */
    private val sharedSource: Observable<Either<AppError, T>> =
        sourceObservable
            .compose(RestartOnEmissionTransformer(refreshSignal))
            .subscribeOn(scheduler)
            .publish()
            .autoConnect(1)

    /**
     * replay(1) keeps the last item of either kind before filtering, so a late subscriber gets
     * nothing if the newest result was a Left.
     */
    private val cachedValue = sharedSource
        .replay(1)
        .autoConnect(1)
        .filter(ResultPredicate.IS_RIGHT)

    /**
     * Errors are not replayed: a subscriber sees only errors emitted after it joins.
     */
    private val errors = sharedSource
        .filter(ResultPredicate.IS_LEFT)
        .doOnError {
            shouldRefresh = true
        }
        .callOnNextObservable {
            if (shouldRefreshOnError(it.getLeft()))
                shouldRefresh = true
        }

    private val resultStream = cachedValue.mergeWith(errors)

    override fun subscribeActual(observer: Observer<in Either<AppError, out T>>) {
        synchronized(this) {

            lastRefreshTime.compareAndSet(-1, scheduler.now(TimeUnit.MILLISECONDS))
            // The observer subscribes before any refresh is signalled, so it is already attached
            // when the refreshed result arrives.
            resultStream.subscribe(observer)

            // with a timeout, refresh once it has elapsed since the last refresh
            val firstTimeout = timeout > 0 && scheduler.now(TimeUnit.MILLISECONDS) > lastRefreshTime.get() + timeUnit.toMillis(timeout)
            // without a timeout, refresh on every subscription after the first one
            val sequentialTimeout = timeout <= 0L && !firstRequest.get()

            // Example: with a 5-minute timeout, a first subscribe at 0 stores 0; a subscribe at
            // 400000 ms exceeds 300000, refreshes and stores 400000. Error-driven refreshes leave
            // the stored time unchanged.
            shouldRefresh = shouldRefresh || firstTimeout || sequentialTimeout
            if (shouldRefresh) {
                if (firstTimeout)
                    lastRefreshTime.set(scheduler.now(TimeUnit.MILLISECONDS))

                shouldRefresh = false
                refreshSignal.onNext(Unit)
            }

            firstRequest.compareAndSet(true, false)
        }
    }
}
