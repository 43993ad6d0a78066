package app.auth.transform

import app.network.ConnectivityMonitor
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * For retryWhen: retries up to maxRetries times, waiting 1, 2, 4, … seconds and then for the
 * network to be online before each retry; the error after the last retry goes downstream.
 */
class RetryWithBackoff(
    private val maxRetries: Long,
    private val networkStatusManager: ConnectivityMonitor
) : Function<Observable<Throwable>, ObservableSource<*>> {

    override fun apply(errors: Observable<Throwable>): ObservableSource<*> =
        errors.zipWith(Observable.rangeLong(1, maxRetries + 1), BiFunction { error: Throwable, attempt: Long -> error to attempt })
            .concatMap { (error, attempt) ->
                if (attempt > maxRetries) {
                    Observable.error<Any>(error)
                } else {
                    Observable.timer(1L shl (attempt - 1).toInt(), TimeUnit.SECONDS)
                        .flatMap { networkStatusManager.networkStatusReplay.filter { it.code > 0 }.take(1) }
                }
            }
}
