/*
 * Builds an Either<AppError, R> stream that merges cached data, a network request, and repeat
 * requests triggered by refreshObservable or by regained connectivity. The request writes each
 * success to the cache through CacheWriter, and CacheCallable reads the cache, but the cached
 * value is emitted first only when checkCache is set. The merged stream goes through TokenGate.
 * CacheResultConsumer then clears the cache on any Left, and RefreshingCache is given the minimum
 * expiry and ErrorFilter. Data payloads reach callOnNewData, and Utils.unwrapResponse produces the
 * public stream.
 */
package app.di.usecase

import app.cache.disk.CacheStore
import app.calendar.remote.LoginTokenProvider
import app.calendar.remote.TokenGate
import app.error.AppError
import app.network.ConnectivityMonitor
import app.network.error.Utils
import app.ui.support.rx.RefreshingCache
import arrow.core.Either
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * Use case that combines cached data with request data
 *
 * Will write to the cache when the request succeeds
 */
internal class Downloader<R>(
        private val request: Single<R>,
        val cacheCreator: CacheStore<R>,
        private val networkStatusManager: ConnectivityMonitor,
        private val scheduler: Scheduler,
        private val authDao: LoginTokenProvider,
        private val refreshObservable: Observable<*>,
        requestTag: String,
        private val networkCheckEnabled: Boolean,
        private val callOnNewData: (R) -> Unit)
{
    /**
     * For example, requestTag "events" gives "Downloader(events)".
     */
    val tag = "Downloader($requestTag)"

    /**
     * Emits the cached value first, then the request result, then any reloads.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun download(minimumCacheExpireTime: Long, minimumCacheExpireUnit: TimeUnit): Observable<Either<AppError, R>> =
            Utils.unwrapResponse(downloadInternal(minimumCacheExpireTime, minimumCacheExpireUnit, checkCache = true))

    /**
     * Skips the cache read and emits only request results and reloads; each result is still
     * written to the cache.
     */
    fun downloadWithDefaults(minimumCacheExpireTime: Long = 0L, minimumCacheExpireUnit: TimeUnit = TimeUnit.SECONDS): Observable<Either<AppError, R>> =
            Utils.unwrapResponse(downloadInternal(minimumCacheExpireTime, minimumCacheExpireUnit, checkCache = false))

    private fun downloadInternal(minimumCacheExpireTime: Long, minimumCacheExpireUnit: TimeUnit, checkCache: Boolean): Observable<Either<AppError, Result<R>>>
    {
        // One request pipeline, reused by the first load and by every reload: write to the cache,
        // log, wrap as Result.Data.Request, then convert through Utils.toResult.
        val requestObservable =
                Utils.toResult(request.map(CacheWriter<R, R>(this))
                        .doOnSuccess()
                        { Utils.logDebug(tag, RequestHitMessage(it)) }
                        .map<Result<R>> { Result.Data.Request(it) })
                        .subscribeOn(scheduler)
                        .toObservable()

        // Deferred by fromCallable, so the cache is read at subscription time rather than at
        // construction.
        val cacheObservable = Single.fromCallable(CacheCallable(this)).toObservable()

        // startWith concatenates, so the request subscribes only after the cache Single has
        // emitted and completed.
        val mirrorDataSource = if(checkCache) requestObservable.startWith(cacheObservable) else requestObservable

        // Emits when the connection comes back, at most once a minute
        val networkObservable: Observable<*> = if(networkCheckEnabled)
        {
            // replay(1).refCount() shares one upstream between the two branches below, and the
            // later subscriber still receives the first status. NetworkOnlineFilter turns each
            // status into a Boolean.
            val networkStatusHot = networkStatusManager.networkStatusReplay.map(NetworkOnlineFilter).replay(1).refCount()

            // A first status of online is dropped here, so starting while already connected
            // triggers no reload.
            val notifyOnceConnectionRestored = networkStatusHot.take(1)
                    .filter(BooleanFilter.negationInstance)

            val notifyIfConnectionChanges = networkStatusHot.skip(1)

            // Trace: the statuses false, true give false from take(1), which the identity filter
            // drops, and then true from skip(1), which differs from false and passes, causing one
            // reload.
            val networkHot = Observable.merge(notifyOnceConnectionRestored, notifyIfConnectionChanges)
                    .distinctUntilChanged()
                    .filter(BooleanFilter.identityInstance)
                    .throttleFirst(1L, TimeUnit.MINUTES)

            Utils.toUnitObservable(networkHot)
        }
        else Observable.never<Unit>()

        // switchMap disposes an in-flight reload when a newer trigger arrives, so only the latest
        // reload's result is emitted.
        val refreshOrRetry = Observable.merge(refreshObservable, networkObservable).switchMap { requestObservable }

        // The first load and the reloads share one stream, which is composed with TokenGate using
        // the login token provider.
        val dataSwitch = mirrorDataSource.mergeWith(refreshOrRetry).compose(TokenGate(authDao)) as Observable<Either<AppError, Result<R>>>

        // CacheResultConsumer sees every Either before RefreshingCache does, so any Left clears
        // the cache.
        val dataObservable = Utils.callOnNextObservable(dataSwitch, CacheResultConsumer(this)).subscribeOn(scheduler)

        val refreshingCache = RefreshingCache(dataObservable, scheduler, minimumCacheExpireTime, minimumCacheExpireUnit, ErrorFilter)

        // Data from either the cache or the request is passed to callOnNewData, while Empty passes
        // through untouched.
        return Utils.mapRightObservable(refreshingCache) { if(it is Result.Data) callOnNewData(it.data); it }
    }
}

/**
 * One fresh load: the request's results only, each still written to the cache.
 */
internal fun <R> Downloader<R>.load(): Observable<Either<AppError, R>> = downloadWithDefaults()
